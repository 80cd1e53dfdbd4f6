/*
 * Carries no roles itself; it holds no fields at all.
 */
package events

class EssRolesEvent
