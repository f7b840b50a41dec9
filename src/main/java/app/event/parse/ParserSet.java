/*
 * Groups the wiring objects for event parsing into plain holders. EventSources takes eighteen
 * JavaScript bridge channels and stores each in a public field. It also registers every channel
 * with a listener list supplied by the caller and collects the channels that are also
 * ScriptProviders. ParserDependencies stores eighteen dispatchers and routers, and SourcePair ties
 * one EventSources to two such dependency sets. None of the holders checks its arguments.
 */
package app.event.parse;

import java.util.ArrayList;
import java.util.List;

import app.player.events.AdEventDispatcher;
import app.player.events.AudioTrackEventDispatcher;
import app.player.events.BufferEventDispatcher;
import app.player.events.CaptionsEventDispatcher;
import app.player.events.CastEventDispatcher;
import app.player.events.ClickEventRouter;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.MediaSourceEventDispatcher;
import app.player.events.MetadataEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaybackEventRouter;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.QualityEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.events.SetupEventDispatcher;
import app.player.events.ViewableEventRouter;
import app.player.events.VolumeEventRouter;

import bridge.ErrorEventBridge;
import bridge.JavascriptEventBridge;
import bridge.PlayerEventBridge;
import bridge.QualityEventBridge;
import bridge.ScriptProvider;

import events.AdEvent2;
import events.AudioEvent;
import events.BufferEvent;
import events.CaptionsEvent;
import events.CastEvent;
import events.ControlsEvent;
import events.DrawerEvent;
import events.FullscreenEvent;
import events.PanelEvent;
import events.PlayerEvent;
import events.PlaylistEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.ViewEvent;
import events.ViewableEvent;
import events.VolumeEvent;

public final class ParserSet {

    /**
     * Unchangeable pairing of one set of sources with two dependency sets, labelled primary and
     * secondary; the constructor only assigns references and accepts nulls.
     */
    public static final class SourcePair {

        public final EventSources sources;
        public final ParserDependencies primary;
        public final ParserDependencies secondary;

        public SourcePair(EventSources sources, ParserDependencies primary, ParserDependencies secondary) {
            this.sources = sources;
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    /**
     * All channel fields are final, so the set of channels cannot change after construction,
     * although handlers and pending remain mutable lists.
     */
    public static final class EventSources {

        /**
         * Fields are assigned by constructor position, not by declaration order or field name. For
         * example, bufferChannel receives channel2, the PlaylistEvent bridge, and adChannel
         * receives channel1.
         */
        public final JavascriptEventBridge<PlaylistEvent> bufferChannel;
        public final JavascriptEventBridge<BufferEvent> errorChannel;
        public final JavascriptEventBridge<CaptionsEvent> fullscreenChannel;
        public final JavascriptEventBridge<ControlsEvent> guideChannel;
        public final JavascriptEventBridge<DrawerEvent> jumpChannel;
        public final JavascriptEventBridge<ViewEvent> kindChannel;
        public final JavascriptEventBridge<SeekEvent> levelChannel;
        public final JavascriptEventBridge<PanelEvent> readyChannel;
        public final JavascriptEventBridge<AdEvent2> adChannel;
        public final JavascriptEventBridge<ViewableEvent> mediaChannel;
        /**
         * itemChannel, hlsChannel and clockChannel use their own bridge classes instead of the
         * generic JavascriptEventBridge type.
         */
        public final QualityEventBridge itemChannel;
        public final PlayerEventBridge hlsChannel;
        public final JavascriptEventBridge<VolumeEvent> networkChannel;
        public final JavascriptEventBridge<AudioEvent> displayChannel;
        public final JavascriptEventBridge<SetupEvent> optionChannel;
        public final JavascriptEventBridge<FullscreenEvent> pauseChannel;

        /**
         * Holds, in constructor parameter order, the channels that are also ScriptProviders; the
         * list is mutable and exposed directly.
         */
        public final List<ScriptProvider> handlers;
        public final JavascriptEventBridge<CastEvent> qualityChannel;

        public final ErrorEventBridge clockChannel;
        /**
         * Working list used while constructing to walk the channels in parameter order; it still
         * holds all eighteen references afterwards.
         */
        private List<JavascriptEventBridge<? extends PlayerEvent>> pending = new ArrayList<>();

        /**
         * Side effect: the caller's players list gains eighteen entries, channel1 first, so
         * reusing one list for two instances appends every channel twice. Passing a null list
         * throws NullPointerException after all fields are already set.
         */
        public EventSources(final JavascriptEventBridge<AdEvent2> channel1, final JavascriptEventBridge<PlaylistEvent> channel2, final ErrorEventBridge channel3, final JavascriptEventBridge<AudioEvent> channel4, final JavascriptEventBridge<BufferEvent> channel5, final JavascriptEventBridge<CaptionsEvent> channel6, final JavascriptEventBridge<ControlsEvent> channel7, final PlayerEventBridge channel8, final QualityEventBridge channel9, final JavascriptEventBridge<DrawerEvent> channel10, final JavascriptEventBridge<ViewEvent> channel11, final JavascriptEventBridge<PanelEvent> channel12, final JavascriptEventBridge<SeekEvent> channel13, final JavascriptEventBridge<ViewableEvent> channel14, final JavascriptEventBridge<VolumeEvent> channel15, final JavascriptEventBridge<SetupEvent> channel16, final JavascriptEventBridge<FullscreenEvent> channel17, final JavascriptEventBridge<CastEvent> channel18, final ArrayList<com.jwplayer.pub.api.PlayerApi.PluginListener> players) {
            this.adChannel = channel1;
            this.bufferChannel = channel2;
            this.clockChannel = channel3;
            this.displayChannel = channel4;
            this.errorChannel = channel5;
            this.fullscreenChannel = channel6;
            this.guideChannel = channel7;
            this.hlsChannel = channel8;
            this.itemChannel = channel9;
            this.jumpChannel = channel10;
            this.kindChannel = channel11;
            this.readyChannel = channel12;
            this.levelChannel = channel13;
            this.mediaChannel = channel14;
            this.networkChannel = channel15;
            this.optionChannel = channel16;
            this.pauseChannel = channel17;
            this.qualityChannel = channel18;
            // Filled in the loop below and published as handlers only at the end.
            List<ScriptProvider> providers = new ArrayList<>();
            // The order of insertion here fixes the order in both the players list and handlers.
            // channel3, channel8 and channel9 have their own bridge types but still go into this
            // list.
            pending.add(channel1);
            pending.add(channel2);
            pending.add(channel3);
            pending.add(channel4);
            pending.add(channel5);
            pending.add(channel6);
            pending.add(channel7);
            pending.add(channel8);
            pending.add(channel9);
            pending.add(channel10);
            pending.add(channel11);
            pending.add(channel12);
            pending.add(channel13);
            pending.add(channel14);
            pending.add(channel15);
            pending.add(channel16);
            pending.add(channel17);
            pending.add(channel18);

            // A null channel is still appended to players, but instanceof is false for null, so it
            // never reaches handlers.
            for (JavascriptEventBridge<? extends PlayerEvent> channel : pending) {
                // The target list is typed PluginListener, so each bridge channel must be a
                // PluginListener.
                players.add(channel);

                // Only channels whose runtime class implements ScriptProvider are kept, and their
                // relative order is preserved. For example, if only channel4 and channel12
                // qualify, handlers is [channel4, channel12].
                if (channel instanceof ScriptProvider) {
                    providers.add((ScriptProvider) channel);
                }
            }

            // Assigned last, so handlers is set only after every channel has been registered with
            // players.
            handlers = providers;
        }
    }

    /**
     * Holds one dispatcher or router per event group. A field's type, not its name, shows which
     * group it serves; for instance, journal holds the PlaybackEventRouter passed in as
     * lifecycleEventRouter.
     */
    public static final class ParserDependencies {

        public final AdEventDispatcher adapter;
        public final PlaylistEventDispatcher bridge;
        public final PlaybackEventDispatcher cursor;
        public final AudioTrackEventDispatcher dispatcher;
        public final BufferEventDispatcher emitter;
        public final CaptionsEventDispatcher factory;
        public final ControlsEventDispatcher gateway;
        public final MetadataEventDispatcher handler;
        public final QualityEventDispatcher index;
        public final PlaybackEventRouter journal;
        public final ClickEventRouter keeper;
        public final MediaSourceEventDispatcher loader;
        public final SeekEventRouter mapper;
        public final ViewableEventRouter notifier;
        public final VolumeEventRouter observer;
        public final SetupEventDispatcher provider;
        public final FullscreenEventRouter queue;
        public final CastEventDispatcher registry;

        /**
         * Each argument is stored once in its matching field with no null checks; the object only
         * keeps references.
         */
        public ParserDependencies(AdEventDispatcher adEventDispatcher, PlaylistEventDispatcher playlistEventDispatcher, PlaybackEventDispatcher playbackEventDispatcher, AudioTrackEventDispatcher audioTrackEventDispatcher, BufferEventDispatcher bufferEventDispatcher, CaptionsEventDispatcher captionsEventDispatcher, ControlsEventDispatcher controlsEventDispatcher, MetadataEventDispatcher metadataEventDispatcher, QualityEventDispatcher qualityEventDispatcher, PlaybackEventRouter lifecycleEventRouter, ClickEventRouter clickEventRouter, MediaSourceEventDispatcher mediaSourceEventDispatcher, SeekEventRouter seekEventRouter, ViewableEventRouter viewableEventRouter, VolumeEventRouter volumeEventRouter, SetupEventDispatcher setupEventDispatcher, FullscreenEventRouter fullscreenEventRouter, CastEventDispatcher castEventDispatcher) {
            this.adapter = adEventDispatcher;
            this.bridge = playlistEventDispatcher;
            this.cursor = playbackEventDispatcher;
            this.dispatcher = audioTrackEventDispatcher;
            this.emitter = bufferEventDispatcher;
            this.factory = captionsEventDispatcher;
            this.gateway = controlsEventDispatcher;
            this.handler = metadataEventDispatcher;
            this.index = qualityEventDispatcher;
            this.journal = lifecycleEventRouter;
            this.keeper = clickEventRouter;
            this.loader = mediaSourceEventDispatcher;
            this.mapper = seekEventRouter;
            this.notifier = viewableEventRouter;
            this.observer = volumeEventRouter;
            this.provider = setupEventDispatcher;
            this.queue = fullscreenEventRouter;
            this.registry = castEventDispatcher;
        }
    }
}
