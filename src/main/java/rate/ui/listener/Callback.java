package rate.ui.listener;

public interface Callback {

  void onOpen();

  void onClose();

  void onShow();

  void onHide();
}
