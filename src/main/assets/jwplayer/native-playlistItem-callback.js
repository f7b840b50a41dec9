/*
 * Stand-in for the page's playlist-item callback (outside code): the native side answers each
 * item the page is about to play.
 */
window.playlistItemCallback = {
  resolve: function (item) { if (window.playerInstance) { playerInstance.trigger('playlistItemResolved', {item: item}); } },
  complete: function () {},
  loaded: function () {},
  changed: function () {},
  skip: function () { if (window.playerInstance) { playerInstance.next(); } },
  itemComplete: function () {}
};
