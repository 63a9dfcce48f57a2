package com.vallevel.rbt.baseline.profile_tunes.controller;

public class ProfileTuneController {
}
