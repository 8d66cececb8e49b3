/*
 * Field-less class; an instance conveys nothing beyond its own type.
 */
package cn.galdetix.abase.event;

public class EventLoginSuccess {
}
