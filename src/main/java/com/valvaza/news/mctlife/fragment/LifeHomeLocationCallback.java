/*
 * Passes a location lookup result to the life home fragment's recommendation adapter; onError does
 * nothing, so the adapter is updated only on success.
 */
package com.valvaza.news.mctlife.fragment;

import com.valvaza.news.mvvm.common.helper.LocationHelper;

import org.jetbrains.annotations.Nullable;

class LifeHomeLocationCallback implements LocationHelper.Callback {

    final LifeHomeFragment fragment;

    LifeHomeLocationCallback(LifeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String addr, @Nullable String _locationStr) {
        // Both values are marked nullable and are passed on unchanged.
        fragment.recommendationAdapter.updateLocation(addr, _locationStr);
    }

    @Override
    public void onError() {

    }
}
