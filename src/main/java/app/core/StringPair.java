/*
 * Holds two strings set once in the constructor, with an equality that depends on which of them
 * are empty and a hash taken from the first string.
 */
package app.core;

import android.text.TextUtils;

import java.io.Serializable;

public class StringPair implements Serializable {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        super();
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof StringPair) {
            // When both parts are non-empty, both must match, so ("a","b") equals ("a","b") but
            // not ("a","c").
            if (!TextUtils.isEmpty(this.first) && !TextUtils.isEmpty(this.second)) {
                return this.first.equals(((StringPair)object).getFirst()) && this.second.equals(((StringPair)object).getSecond());
            }
            // An empty or null second string makes only the first count, so ("a","") equals
            // ("a","x").
            if (TextUtils.isEmpty(this.second)) {
                return TextUtils.equals(this.first, ((StringPair)object).getFirst());
            }
            // An empty first string: both must match, the first compared null-safely.
            return TextUtils.equals(this.first, ((StringPair)object).getFirst()) && this.second.equals(((StringPair)object).getSecond());
        }
        // Object.equals compares identity, so any object that is not a StringPair, null included,
        // gives false.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // A non-empty first string alone sets the hash, so pairs with the same first string and
        // different second strings share a bucket.
        if (!TextUtils.isEmpty(this.first)) {
            return this.first.hashCode();
        }
        return super.hashCode();
    }
}
