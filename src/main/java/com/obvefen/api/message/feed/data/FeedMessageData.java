/*
 * Builds a feed message from a JSON node and fills the inherited MessageData fields. Group id,
 * campaign id and dates are read from the top level every time. The header texts, images, payload,
 * URL, tracking URLs and action type are read only when the node's "template" object has a type
 * that begins with "internal_".
 */
package com.obvefen.api.message.feed.data;

import com.obvefen.api.message.data.MessageData;
import com.obvefen.json.JsonNode;

/**
 * Representation of a Feed message.
 */
public class FeedMessageData extends MessageData {

    /**
     * Message icon.
     */
    private String icon;
    /**
     * Message image.
     */
    private String image;

    /**
     * Constructs a Feed message from a JsonNode
     * @param node data to store on new object.
     */
    public FeedMessageData(JsonNode node) {
        super(node);

        groupId = node.getString("group_id");
        campaignId = node.getString("campaign_id");

        JsonNode template = node.getObject("template");
        if (template != null) {
            templateType = template.getString("type");

            // Only "internal_" templates are parsed further: for example, "internal_card" fills
            // content and action, while "card" leaves only templateType set.
            if (templateType != null && templateType.startsWith("internal_")) {
                payload = template.getObject("data");

                JsonNode content = template.getObject("message");
                JsonNode action = template.getObject("action");

                if (content != null) {
                    header = content.getString("header");
                    subheader = content.getString("subheader");
                    description = content.getString("description");
                    icon = content.getString("icon");
                    iconUrl = content.getString("icon_url");
                    image = content.getString("image");
                    imageUrl = content.getString("image_url");
                }

                // Without an "action" object, actionType stays null; with one, a missing or
                // unrecognised "type" becomes FULL_SCREEN through parseActionType.
                if (action != null) {
                    url = action.getString("url");
                    trackingUrls = action.getArray("tracking_urls", String.class);
                    eventMetaData = action.getObject("event_meta_data");
                    actionType = parseActionType(action.getString("type"));
                }
            }
        }

        startDate = node.getString("start_date");
        endDate = node.getString("end_date");
    }

}
