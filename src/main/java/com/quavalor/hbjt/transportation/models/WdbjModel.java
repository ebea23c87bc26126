/*
 * Wraps a list of WdbjInfo entries under content. The list is null until setContent is called.
 */
package com.quavalor.hbjt.transportation.models;

import java.util.List;

public class WdbjModel {
    private List<WdbjInfo>content;

    public List<WdbjInfo> getContent() {
        return content;
    }

    public void setContent(List<WdbjInfo> content) {
        this.content = content;
    }
}
