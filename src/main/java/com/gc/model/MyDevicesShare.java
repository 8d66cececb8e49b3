package com.gc.model;

/**
 * Answer to the list of devices being authorised.
 */
public class MyDevicesShare extends BaseModel {

}
