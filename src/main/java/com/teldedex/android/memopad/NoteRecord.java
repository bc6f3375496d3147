/*
 * Serializable holder for one memo's id, title, body and modification time, all boxed so that an
 * unset field stays null.
 */
package com.teldedex.android.memopad;

import java.io.Serializable;

/**
 * A memo.
 */
public class NoteRecord implements Serializable {

    private Integer id;
    private String title;
    private String note;
    private Long modified;

    public NoteRecord() {

    }
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setModified(Long modified) {
        this.modified = modified;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public String getNote() {
        return note;
    }
    public Long getModified() {
        return modified;
    }

    /**
     * Only id, title and modified are required, so a record with a null note body still counts as
     * valid, and so does an empty title.
     */
    public boolean isValid() {
        // if one of the members is null, invalidate.
        if ((id == null) || (title == null) || (modified == null)) {
            return false;
        }

        return true;
    }
}
