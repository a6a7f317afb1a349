/*
 * Serializable survey item with image, title, description, author and date. Gson accepts alternate
 * JSON keys for the image and the title.
 */
package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Survey implements Serializable{
    private static final long serialVersionUID = -4448605404207124476L;

    public Survey() {
    }

    public Survey(String img, String title) {
        this.img = img;
        this.title = title;
    }

    /**
     * Gson reads "img" or "imageUrl" into this field and always writes it back as "img".
     */
    @SerializedName(value = "img", alternate = {"imageUrl"})
    public String img;
    /**
     * Gson reads "title" or "name", and writes "title".
     */
    @SerializedName(value = "title", alternate = "name")
    public String title;
    public String description;
    public String userName;
    public String createDate;
}
