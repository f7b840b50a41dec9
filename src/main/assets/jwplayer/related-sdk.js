/*
 * Stand-in for the page's related-content plugin (outside code): it takes the related feed's
 * playlist and opens or closes its overlay.
 */
function RelatedPluginSDK(player) {
  this.player = player;
  this.playlist = [];
}
RelatedPluginSDK.prototype.open = function () { this.trigger && this.trigger('open', {}); };
RelatedPluginSDK.prototype.close = function () { this.trigger && this.trigger('close', {}); };
