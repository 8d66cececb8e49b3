/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package cn.galdetix.mqtt.vensi;

public class EventAuthorization {
}
