package com.evviria.rainbow.main.event;

/**
 * Description: a event occured when edited a photo.
 */

public class PhotoEditedEvent {
}
