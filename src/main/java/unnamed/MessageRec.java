/*
 * Serializable message record that is keyed and compared by rowId alone, so RecList can index it
 * and list lookups find it by row. Besides its public column fields, it works out a local path for
 * its attachment. It caches that path in attachmentTemp, so later calls return it without touching
 * files. toString writes out every field for logging.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class MessageRec implements Keyed, Serializable {

    public int     rowId = 0;
    public String  msgId = "";
    public String  msg = "";
    public boolean isPaid = true;
    public boolean isRead = false;
    public String  attachment = "";
    public String  attachmentTemp = "";
    public long    time = 0L;
    public String  srcId = "";
    public String  destId = "";
    public String  mimeType = "";
    public int     status = -100;
    public String holdMsgId;
    public int     errorCode = 0;
    public int     ownerId = 0;
    public long    receiveTime = 0L;
    public int     progress = 0;
    public int     groupType = 0;
    public int     msgType = 0;
    public boolean isPlaying;
    public String  playingTime;
    public int     module = 0;
    public String  referralId = "";
    public int     referralType = 0;

    /**
     * The key is the decimal text of rowId; for example, rowId 42 gives "42". Two records with the
     * same rowId share a key, so RecList's index keeps only one of them.
     */
    @Override
    public final String getKey() {
        return String.valueOf(this.rowId);
    }
    
    /**
     * Equality looks only at rowId, so records with different text but the same rowId are equal.
     * hashCode returns rowId to stay consistent with this.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MessageRec) {
            return this.rowId == ((MessageRec) obj).rowId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.rowId;
    }

    /**
     * Computes a path only when attachment is set and attachmentTemp is still empty. A name
     * containing .png or .jpg is used as the path directly. Any other name is decrypted to a file
     * name in the temp image directory, and the attachment file is copied there unless a file
     * already exists at that path. With an empty attachment, the current attachmentTemp is
     * returned as is. Exceptions from decrypting the name reach the caller.
     */
    public final String getLocalAttachment(Context context)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (!TextUtils.isEmpty(this.attachment)
                && TextUtils.isEmpty(this.attachmentTemp)) {
            if (this.attachment.contains(".png")
                    || this.attachment.contains(".jpg")) {
                this.attachmentTemp = this.attachment;
            }
            else {
                String filePath = FileHelper.getTempImageDir(context)
                        + File.separator
                        + FileNameCipher.decryptFileName(this.attachment);
                File file = new File(filePath);
                if (!file.exists()) {
                    File temp = new File(this.attachment);
                    FileHelper.copyFile(context, temp, filePath);
                }
                this.attachmentTemp = filePath;
            }
        }
        return this.attachmentTemp;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("MessageRec{");
        sb.append("_id=").append(rowId);
        sb.append(", _msgID='").append(msgId).append('\'');
        sb.append(", _msg='").append(msg).append('\'');
        sb.append(", _isRead=").append(isRead);
        sb.append(", _attachment='").append(attachment).append('\'');
        sb.append(", _attachment_temp='").append(attachmentTemp).append('\'');
        sb.append(", _time=").append(time);
        sb.append(", _srcID='").append(srcId).append('\'');
        sb.append(", _destID='").append(destId).append('\'');
        sb.append(", _mimeType='").append(mimeType).append('\'');
        sb.append(", _status=").append(status);
        sb.append(", _errorCode=").append(errorCode);
        sb.append(", _ownerID=").append(ownerId);
        sb.append(", _receive_time=").append(receiveTime);
        sb.append(", _progress=").append(progress);
        sb.append(", groupType=").append(groupType);
        sb.append(", msgType=").append(msgType);
        sb.append(", module=").append(module);
        sb.append(", referral_id='").append(referralId).append('\'');
        sb.append(", referral_type=").append(referralType);
        sb.append(", holdMsgID='").append(holdMsgId).append('\'');
        sb.append(", isPlaying=").append(isPlaying);
        sb.append(", isPaidFlag=").append(isPaid);
        sb.append(", playingTime='").append(playingTime).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
