/*
 * Carries no image or result; it has no fields.
 */
package events

class ImageProcessedEvent
