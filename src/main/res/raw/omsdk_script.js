/*
 * Stand-in for the Open Measurement service script (outside code) that runs in an ad session's
 * page: it keeps the session and hands its events to the verification scripts that registered.
 */
var omidBridge = {
  session: null,
  events: [],
  listeners: [],
  addListener: function (callback) { this.listeners.push(callback); },
  notify: function (event) {
    this.events.push(event);
    for (var i = 0; i < this.listeners.length; i++) { this.listeners[i](event); }
  },
  startSession: function (session) { this.session = session; this.notify({type: 'sessionStart', data: session}); },
  finishSession: function () { this.notify({type: 'sessionFinish'}); },
  publishLoadedEvent: function (data) { this.notify({type: 'loaded', data: data}); },
  publishImpressionEvent: function () { this.notify({type: 'impression'}); },
  publishMediaEvent: function (type, data) { this.notify({type: type, data: data}); }
};
