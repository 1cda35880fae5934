/*
 * Plain record of one message, including sender details and read and send flags, with public
 * mutable fields set only by the constructor.
 */
package cybevia.akgpr.net.Object;

public class Msg {
    public int Msg_Id;
    public String Description;
    public String Creat_At;
    public int Status_Id;
    public int UserIcon;
    public String Author;
    public int Type;
    public String AuthorId;
    public int IsRead;
    public int IsSend;

    /**
     * Parameter order differs from field order: UserIcon_ comes before author, and author_id
     * follows type.
     */
    public Msg(int msg_id, String desc, String creat_At, int statusId, int UserIcon_, String author, int type, String author_id, int IsRead_, int IsSend_) {
        Msg_Id = msg_id;
        Description = desc;
        Creat_At = creat_At;
        Status_Id = statusId;
        UserIcon = UserIcon_;
        Author = author;
        Type = type;
        AuthorId = author_id;
        IsRead = IsRead_;
        IsSend = IsSend_;
    }
}
