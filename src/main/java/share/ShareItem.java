/*
 * Being a Java interface, its getters can be read from Kotlin as the properties shareId and
 * shareName, while Java implementers write plain getters.
 */
package share;

/**
 * Something that can be shared as a link: a cloud file, an offline item or an uploaded file. Only
 * its server id and display name are needed. Written here because the first commit uses it
 * (CloudItem, OfflineItem, UploadTask) but does not hold it; UploadTask named it
 * download.DownloadQueue.
 */
public interface ShareItem {
    int getShareId();

    String getShareName();
}
