package com.obvefen.api.message.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvefen.json.JsonNode;

/**
 * Base class which holds the data of a message.
 */
public abstract class MessageData implements Parcelable {
    /**
     * Type of the message's action.
     */
    protected MessageAction actionType;
    /**
     * Template header.
     */
    protected String header;
    /**
     * Template subheader.
     */
    protected String subheader;
    /**
     * Template description.
     */
    protected String description;
    /**
     * Template data.
     */
    protected JsonNode payload;
    /**
     * Name of the template to be used to display the message.
     */
    protected String templateType;
    /**
     * Group the message belongs to.
     */
    protected String groupId;
    /**
     * Campaign on which the message is set.
     */
    protected String campaignId;
    /**
     * Event metadata of the action.
     */
    protected JsonNode eventMetaData;
    /**
     * URL of the action.
     */
    protected String url;
    /**
     * URL to the image.
     */
    protected String imageUrl;
    /**
     * URL to the icon.
     */
    protected String iconUrl;
    /**
     * Title text of a message.
     */
    protected String title;
    /**
     * Subtitle text of a message.
     */
    protected String subtitle;
    /**
     * Vector of tracking urls.
     */
    protected String[] trackingUrls;
    /**
     * Start date.
     */
    protected String startDate;
    /**
     * End date.
     */
    protected String endDate;

    /**
     * Constructs a MessageData from a JsonNode.
     *
     * @param node Message data object.
     */
    public MessageData(JsonNode node) {
    }

    /**
     * Parcelable constructor.
     *
     * @param inputParcel Parcel to create the data object from.
     */
    protected MessageData(Parcel inputParcel) {
    }

    /**
     * Parses the action type.
     *
     * @param action the action as defined by the data object.
     * @return the MessageAction representing the sent action.
     */
    protected MessageAction parseActionType(String action) {
        // Missing and unrecognised action strings both fall back to FULL_SCREEN, the same as
        // "open_ad".
        MessageAction actionType = MessageAction.FULL_SCREEN;
        // A switch on a null String throws NullPointerException, so null is handled before the
        // switch.
        if (action != null) {
            // Matching is exact and case-sensitive: "Deep_Link" falls to the default.
            switch (action) {
                case "open_ad":
                    actionType = MessageAction.FULL_SCREEN;
                    break;
                case "deep_link":
                    actionType = MessageAction.DEEP_LINK;
                    break;
                case "external_link":
                    actionType = MessageAction.EXTERNAL_LINK;
                    break;
                default:
                    actionType = MessageAction.FULL_SCREEN;
                    break;
            }
        }
        return actionType;
    }

    /**
     * Returns the Group id.
     *
     * @return the group id.
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the Campaign id.
     *
     * @return the campaign id.
     */
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Returns the metadata contained in the message.
     *
     * @return the event metadata.
     */
    public JsonNode getEventMetaData() {
        return eventMetaData;
    }

    /*Parcelable*/
    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outputParcel, int flags) {

    }
}
