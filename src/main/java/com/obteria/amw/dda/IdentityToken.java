package com.obteria.amw.dda;

import android.os.Parcel;

/**
 * Opaque handle that stands for an object (a session, a request or the caller's app data) on both
 * sides of the binder. Only a number derived from the object crosses the parcel, and equality is
 * on that number, so an unparceled copy equals the original.
 */
public class IdentityToken
{
    private int mToken;

    public IdentityToken()
    {
    }

    public IdentityToken(Object identity)
    {
        mToken = identity == null ? 0 : System.identityHashCode(identity);
    }

    public void readFromParcel(Parcel in)
    {
        mToken = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mToken);
    }

    @Override
    public int hashCode()
    {
        return mToken;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof IdentityToken && ((IdentityToken) o).mToken == mToken;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "{" + Integer.toHexString(mToken) + "}";
    }
}
