package com.velreren.video.child.catchdoll;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for the toyModels array that ToyDetailResponse parses: a list of
 * ToyGameEntity.
 */
class ToyModelListType extends TypeToken<List<ToyGameEntity>> {
    final ToyDetailResponse response;

    ToyModelListType(ToyDetailResponse response) {
        this.response = response;
    }
}
