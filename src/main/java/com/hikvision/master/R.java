package com.hikvision.master;

public final class R {}
