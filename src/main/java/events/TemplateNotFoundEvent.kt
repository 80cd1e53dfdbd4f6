/*
 * Empty event class; only its type distinguishes it from others.
 */
package events

class TemplateNotFoundEvent
