/*
 * Empty package-private abstract base; only classes in this package can extend it.
 */
package pe.com.renlerel.bean.googlemaps.apigeocode;

abstract class GeocodeBase
{
}
