/*
 * Stand-in for the web player's own script (outside code). It offers what the native side calls:
 * jwplayer(id) with setup, the playback commands, events (on/off/trigger), plugins and the key
 * reader. This stand-in reads no player key: every key reports the edition "invalid".
 */
(function () {
  function Events() {}
  Events.prototype.on = function (name, callback) {
    this._events = this._events || {};
    (this._events[name] = this._events[name] || []).push(callback);
    return this;
  };
  Events.prototype.off = function (name) {
    if (this._events) { delete this._events[name]; }
    return this;
  };
  Events.prototype.trigger = function (name, data) {
    var list = (this._events && this._events[name]) || [];
    for (var i = 0; i < list.length; i++) { list[i](data || {}); }
    return this;
  };

  var players = {};
  function Player(id) {
    this.id = id;
    this.plugins = {};
    this.state = 'idle';
    this.position = 0;
    this.volume = 100;
    this.config = {};
  }
  Player.prototype = Object.create(Events.prototype);
  Player.prototype.Events = Events.prototype;
  Player.prototype.setup = function (config) {
    this.config = config || {};
    this.trigger('ready', {setupTime: 0});
    var playlist = this.config.playlist || [];
    this.trigger('playlist', {playlist: playlist});
    if (playlist.length) { this.trigger('playlistItem', {index: 0, item: playlist[0]}); }
    return this;
  };
  Player.prototype.setState = function (state) {
    var old = this.state;
    this.state = state;
    this.trigger(state === 'playing' ? 'play' : state, {oldstate: old});
  };
  Player.prototype.play = function () { this.setState('playing'); return this; };
  Player.prototype.pause = function () { this.setState('paused'); return this; };
  Player.prototype.stop = function () { this.setState('idle'); return this; };
  Player.prototype.seek = function (offset) {
    this.trigger('seek', {position: this.position, offset: offset});
    this.position = offset;
    this.trigger('seeked', {position: offset});
    return this;
  };
  Player.prototype.setVolume = function (volume) { this.volume = volume; this.trigger('volume', {volume: volume}); };
  Player.prototype.setMute = function (mute) { this.trigger('mute', {mute: mute}); };
  Player.prototype.setPlaybackRate = function (rate) { this.trigger('playbackRateChanged', {playbackRate: rate}); };
  Player.prototype.playlistItem = function (index) {
    var item = (this.config.playlist || [])[index];
    if (item) { this.trigger('playlistItem', {index: index, item: item}); }
  };
  Player.prototype.next = function () {};
  Player.prototype.load = function (item) { this.config.playlist = [item]; this.playlistItem(0); };
  Player.prototype.setCurrentQuality = function (index) { this.trigger('levelsChanged', {currentQuality: index}); };
  Player.prototype.setCurrentAudioTrack = function (index) { this.trigger('audioTrackChanged', {currentTrack: index}); };
  Player.prototype.getCues = function () { return []; };
  Player.prototype.registerPlugin = function (name, version, Plugin) {
    this.plugins[name] = typeof Plugin === 'function' ? new Plugin(this) : Plugin;
  };
  Player.prototype.getPlugin = function (name) { return this.plugins[name]; };

  window.jwplayer = function (id) {
    return players[id] || (players[id] = new Player(id));
  };
  window.jwplayer.version = '0.0.0-standin';
  window.jwplayer.utils = {
    key: function (key) {
      this.edition = function () { return 'invalid'; };
      this.token = function () { return ''; };
      this.expiration = function () { return null; };
    }
  };
})();
