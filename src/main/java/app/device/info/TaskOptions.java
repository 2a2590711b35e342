/*
 * Empty options type; Task's constructor takes one and ignores it.
 */
package app.device.info;

final class TaskOptions {
}
