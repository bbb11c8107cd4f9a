/*
 * Its only member is a read-write notifyId that each transfer must carry.
 */
package notify.bean

/** A transfer shown in the notifications: a download, an upload or an offline job. */
interface Notifiable {
    var notifyId: Int
}
