package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.ArtistList;

import java.util.List;

/**
 * Answer of the employee page: the artists the customer can book, under the key artists.
 */
public class ArtistListResponse {

    private List<ArtistList> artists;

    public List<ArtistList> getArtists() {
        return artists;
    }
}
