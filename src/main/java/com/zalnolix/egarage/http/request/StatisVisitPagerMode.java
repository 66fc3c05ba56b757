package com.zalnolix.egarage.http.request;

public class StatisVisitPagerMode {
}
