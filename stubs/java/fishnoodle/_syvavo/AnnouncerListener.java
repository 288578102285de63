// Stand-in for the maker's phrase player (outside code, not shipped with this project).
package fishnoodle._syvavo;

public interface AnnouncerListener {
    void onAnnouncementFinished();
}
