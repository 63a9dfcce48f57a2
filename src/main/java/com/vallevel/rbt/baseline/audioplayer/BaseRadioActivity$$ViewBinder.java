package com.vallevel.rbt.baseline.audioplayer;

import butterknife.ButterKnife;

public class BaseRadioActivity$$ViewBinder<T extends BaseRadioActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
