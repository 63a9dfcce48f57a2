package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "wifi" part of the consent gateway settings. Only carried by ConsentGateWayDTO; no caller
 * reads its fields.
 */
public class Wifi implements Serializable {
}
