package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.Banner;

import java.util.List;

/**
 * Answer of the banner page: the banners under the key banners.
 */
public class BannersResponse {

    private List<Banner> banners;

    public List<Banner> getBannersList() {
        return banners;
    }
}
