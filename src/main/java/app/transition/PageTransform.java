/*
 * Lists fourteen named page transition styles and carries no behavior itself.
 */
package app.transition;

public enum PageTransform {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale,
    OverLap,
}
