/*
 * Makes a cookie wrapper Java-serializable by writing its HttpCookie fields one by one and
 * rebuilding them on read. The wrapped object itself is never serialized. writeObject reads from
 * the constructor's cookie, while readObject fills clientCookie, which getCookie then prefers.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableCookie implements Serializable {
    private static final long serialVersionUID = 6374381828722046732L;
    /**
     * Both fields are transient so default serialization skips them; after deserialization cookie
     * stays null and only clientCookie is set.
     */
    private final transient ExpireAwareHttpCookie cookie;
    private transient ExpireAwareHttpCookie clientCookie;

    public SerializableCookie(ExpireAwareHttpCookie cookie) {
        this.cookie = cookie;
    }

    public ExpireAwareHttpCookie getCookie() {
        ExpireAwareHttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * The field order here must match readObject exactly, and the creation time must stay last so
     * that data ending before it can still be read.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getCookie().getName());
        out.writeObject(cookie.getCookie().getValue());
        out.writeObject(cookie.getCookie().getComment());
        out.writeObject(cookie.getCookie().getCommentURL());
        out.writeObject(cookie.getCookie().getDomain());
        out.writeObject(cookie.getCookie().getPath());
        out.writeLong(cookie.getCookie().getMaxAge());
        out.writeInt(cookie.getCookie().getVersion());
        out.writeBoolean(cookie.getCookie().getSecure());
        out.writeBoolean(cookie.getCookie().getDiscard());
        out.writeLong(cookie.getWhenCreated());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        HttpCookie builtCookie = new HttpCookie(name, value);
        builtCookie.setComment((String) in.readObject());
        builtCookie.setCommentURL((String) in.readObject());
        builtCookie.setDomain((String) in.readObject());
        builtCookie.setPath((String) in.readObject());
        builtCookie.setMaxAge(in.readLong());
        builtCookie.setVersion(in.readInt());
        builtCookie.setSecure(in.readBoolean());
        builtCookie.setDiscard(in.readBoolean());
        // Serialized data without the creation time ends here
        try {
            // Data lacking the trailing creation time ends after the discard flag, so this read
            // throws EOFException and the catch builds the cookie without a creation time.
            long cookieCreatedTime = in.readLong();
            clientCookie = new ExpireAwareHttpCookie(builtCookie, cookieCreatedTime);
        } catch (EOFException e) {
            clientCookie = new ExpireAwareHttpCookie(builtCookie);
        }
    }
}
