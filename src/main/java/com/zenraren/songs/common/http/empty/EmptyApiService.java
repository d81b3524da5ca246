package com.zenraren.songs.common.http.empty;

/*
* 定义模版
* */
public interface EmptyApiService {
}
