package com.vallevel.rbt.baseline.Database.catalog.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class PlaylistDTOTest {

    @Test
    public void playlistsWithTheSameIdAreOneKeyWhateverTheirNames() {
        PlaylistDTO morning = playlist("77", "Morning");
        PlaylistDTO evening = playlist("77", "Evening");

        assertEquals(morning, evening);
        assertEquals(1, new HashSet<>(Arrays.asList(morning, evening)).size());
    }

    private static PlaylistDTO playlist(String id, String name) {
        PlaylistDTO playlist = new PlaylistDTO();
        playlist.setID(id);
        playlist.setPlaylistName(name);
        return playlist;
    }
}
