package com.solnovo.utils.history;

import com.google.gson.reflect.TypeToken;
import com.solnovo.items.Video;

import java.util.ArrayList;

/**
 * This class extends TypeToken to satisfy GSON expecting to receive a type,
 * and is used to map back to an ArrayList<Video> object after serialization
 */
class VideoListType extends TypeToken<ArrayList<Video>> {
}
