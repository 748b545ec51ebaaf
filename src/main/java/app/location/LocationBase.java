/*
 * Empty abstract class that declares no members.
 */
package app.location;

abstract class LocationBase {
}
