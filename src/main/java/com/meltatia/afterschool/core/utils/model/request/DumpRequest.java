package com.meltatia.afterschool.core.utils.model.request;

// No fields necessary for dump request
public class DumpRequest {

}
