/*
 * Plain record of one friend entry with public mutable fields, filled only through the constructor
 * and copied field by field by FriendsContent.
 */
package cybevia.akgpr.net.Object;

public class Friends {
    public String Author_Id;
    public String Creat_At;
    public int Status_Id;
    public String Author;
    public int Type;
    public int Icon;

    /**
     * Arguments map in order onto the same-named fields.
     */
    public Friends(String AuthorId, String creat_At, int statusId, String author, int type, int Icon_) {
        Author_Id = AuthorId;
        Creat_At = creat_At;
        Status_Id = statusId;
        Author = author;
        Type = type;
        Icon = Icon_;
    }
}
