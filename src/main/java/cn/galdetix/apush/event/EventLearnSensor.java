/*
 * Carries no fields; receiving one of these objects is the entire signal.
 */
package cn.galdetix.apush.event;

/**
 * 学习传感器
 */
public class EventLearnSensor {
    public EventLearnSensor() {
    }
}
