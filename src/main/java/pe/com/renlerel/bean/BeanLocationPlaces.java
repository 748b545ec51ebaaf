/*
 * Holds one map point as latitude and longitude, plus address text, an address description and a
 * street number, and lets it travel between Android components as a Parcelable. Only the two
 * coordinates go into the parcel, written and read back in the same order, so an instance rebuilt
 * through CREATOR has empty strings for the address, description and number. toString reports just
 * the coordinates.
 */
package pe.com.renlerel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanLocationPlaces implements Parcelable{
    private double mLatitude;
    private double mLongitude;
    private String mAddress;
    private String mAddressDesc;
    private String mNumber;

    /**
     * Every constructor sets the string fields to empty strings first, so getters return "" rather
     * than null until a setter stores something else; unset coordinates stay at 0.0.
     */
    public BeanLocationPlaces() {
        mAddress = "";
        mAddressDesc = "";
        mNumber = "";
    }

    public BeanLocationPlaces(double mLatitude, double mLongitude) {
        mAddress = "";
        mAddressDesc = "";
        mNumber = "";
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
    }
    public BeanLocationPlaces(double mLatitude, double mLongitude, String mAddress) {
        mAddressDesc = "";
        mNumber = "";
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mAddress = mAddress;
    }

    public BeanLocationPlaces(double mLatitude, double mLongitude, String mAddress, String number) {
        mAddressDesc = "";
        mNumber = "";
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mAddress = mAddress;
        setmNumber(number);
    }

    /**
     * Reads latitude and then longitude, the order writeToParcel uses; changing the order in only
     * one of the two methods would swap the coordinates of every unparcelled point.
     */
    private BeanLocationPlaces(Parcel in) {
        mAddress = "";
        mAddressDesc = "";
        mNumber = "";
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<BeanLocationPlaces> CREATOR = new Creator<BeanLocationPlaces>() {
        @Override
        public BeanLocationPlaces createFromParcel(Parcel in) {
            return new BeanLocationPlaces(in);
        }

        @Override
        public BeanLocationPlaces[] newArray(int size) {
            return new BeanLocationPlaces[size];
        }
    };

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }



    public String getAddress() {
        return mAddress;
    }

    public String getAddressDesc() {
        return mAddressDesc;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public void setmAddressDesc(String mAddressDesc) {
        this.mAddressDesc = mAddressDesc;
    }

    /**
     * Joins the coordinates with a comma using Java's default double formatting, so latitude
     * -12.05 and longitude -77.04 give "-12.05,-77.04".
     */
    public String toString() {
        return mLatitude + "," + mLongitude;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public String getmNumber() {
        return mNumber;
    }
}
