package com.zalnolix.egarage.model.request;

public class PaymentMethodParameter {
}
