package com.meltatia.afterschool.core.utils.model.request;

// No fields necessary for features request
public class FeaturesRequest {

}
