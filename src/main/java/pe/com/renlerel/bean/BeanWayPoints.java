package pe.com.renlerel.bean;

import pe.com.renlerel.bean.direction.DirectionResultRoute;

/**
 * One way point of the service status: its leg and polyline.
 */
public class BeanWayPoints {
    public DirectionResultRoute.Leg legs;
    public String polyline;
}
