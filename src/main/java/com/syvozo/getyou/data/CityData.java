package com.syvozo.getyou.data;

import com.syvozo.getyou.common.net.BaseResponse;

import java.util.List;

/**
 * The city-list answer: the cities that profiles live in.
 */
public class CityData extends BaseResponse<List<String>> {
}
