package com.evviria.rainbow.main.event;

/**
 * Description: a event occurs when a sub editor fragment closed.
 */

public class ClosedSubEditorFragmentEvent {
}
