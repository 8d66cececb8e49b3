package com.gc.model;

/**
 * Answer to a log-in.
 */
public class LoginModel extends BaseModel {

}
