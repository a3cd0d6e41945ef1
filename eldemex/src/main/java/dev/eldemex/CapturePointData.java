/*
 * Keeps the world's capture-point game state in saved data: named points with their two corner
 * posts and capture progress, both teams' scores, match status, capture timings and per-player
 * post selections. Players stage posts into a Selection, which createPoint turns into a
 * CapturePoint. After selectPointForPlayer, they write posts straight into an existing point
 * instead. On each server tick during a match, tick runs the capture logic of each ready point.
 * That logic counts team members inside the box, handles blocking, capture and recapture, and
 * drains the other side's score through deductPoints, which ends the match when a team reaches
 * zero. Most changes mark the data dirty so it gets saved.
 */
package dev.eldemex;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.PlayerTeam;

public final class CapturePointData extends SavedData {
    private static final String DATA_NAME = "eldemex_data";

    /**
     * Keyed by lower-cased name. Insertion order keeps saving, ticking and listing in creation
     * order.
     */
    private final Map<String, CapturePoint> points = new LinkedHashMap<>();
    /**
     * Per-player posts not yet attached to a point; first or second may be null.
     */
    private final Map<UUID, Selection> stagedSelections = new HashMap<>();
    /**
     * Maps a player to the key of an existing point whose posts they are re-setting. The save
     * method doesn't write it, so it starts empty after loading.
     */
    private final Map<UUID, String> editingPoints = new HashMap<>();
    /**
     * Key of the active point, or empty when none is set.
     */
    private String activePoint = "";
    /**
     * Scores of team 1 and team 2, kept at zero or above.
     */
    private int pointsOne;
    private int pointsTwo;
    private boolean matchRunning;
    /**
     * Capture and recapture durations in seconds, held within 1 to 3600 by clampSeconds.
     */
    private int captureSeconds = 30;
    private int recaptureSeconds = 45;

    /**
     * Fetches the shared instance from the server's saved-data storage under DATA_NAME. It is
     * loaded on first use, or created empty if nothing is stored.
     */
    public static CapturePointData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(CapturePointData::load, CapturePointData::new, DATA_NAME);
    }

    private static CapturePointData load(CompoundTag tag) {
        CapturePointData data = new CapturePointData();
        data.activePoint = tag.m_128461_("activePoint");
        // Scores are clamped to at least 0 and durations go through clampSeconds. A missing key
        // reads as 0, so durations fall back to 30 or 45 seconds.
        data.pointsOne = Math.max(0, tag.m_128451_("pointsOne"));
        data.pointsTwo = Math.max(0, tag.m_128451_("pointsTwo"));
        data.matchRunning = tag.m_128471_("matchRunning");
        data.captureSeconds = clampSeconds(tag.m_128451_("captureSeconds"), 30);
        data.recaptureSeconds = clampSeconds(tag.m_128451_("recaptureSeconds"), 45);

        // Each stored point is keyed again by its saved key, not by its display name.
        ListTag pointsTag = tag.m_128437_("points", 10);
        for (int i = 0; i < pointsTag.size(); i++) {
            CapturePoint point = CapturePoint.load(pointsTag.m_128728_(i));
            data.points.put(point.key, point);
        }

        ListTag selectionsTag = tag.m_128437_("stagedSelections", 10);
        for (int i = 0; i < selectionsTag.size(); i++) {
            CompoundTag selectionTag = selectionsTag.m_128728_(i);
            UUID playerId = selectionTag.m_128342_("player");
            // Missing corners stay null, matching the save method, which leaves out null corners.
            Selection selection = new Selection(
                    selectionTag.m_128461_("dimension"),
                    selectionTag.m_128425_("first", 10) ? CapturePoint.readPos(selectionTag.m_128469_("first")) : null,
                    selectionTag.m_128425_("second", 10) ? CapturePoint.readPos(selectionTag.m_128469_("second")) : null
            );
            data.stagedSelections.put(playerId, selection);
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("activePoint", activePoint);
        tag.m_128405_("pointsOne", pointsOne);
        tag.m_128405_("pointsTwo", pointsTwo);
        tag.m_128379_("matchRunning", matchRunning);
        tag.m_128405_("captureSeconds", captureSeconds);
        tag.m_128405_("recaptureSeconds", recaptureSeconds);

        ListTag pointsTag = new ListTag();
        for (CapturePoint point : points.values()) {
            pointsTag.add(point.save());
        }
        tag.m_128365_("points", pointsTag);

        ListTag selectionsTag = new ListTag();
        for (Map.Entry<UUID, Selection> entry : stagedSelections.entrySet()) {
            CompoundTag selectionTag = new CompoundTag();
            selectionTag.m_128362_("player", entry.getKey());
            selectionTag.m_128359_("dimension", entry.getValue().dimension());
            if (entry.getValue().first() != null) {
                selectionTag.m_128365_("first", CapturePoint.writePos(entry.getValue().first()));
            }
            if (entry.getValue().second() != null) {
                selectionTag.m_128365_("second", CapturePoint.writePos(entry.getValue().second()));
            }
            selectionsTag.add(selectionTag);
        }
        tag.m_128365_("stagedSelections", selectionsTag);
        return tag;
    }

    public CapturePoint createPoint(String name) {
        return createPoint(name, null);
    }

    public CapturePoint createPoint(String name, UUID playerId) {
        // Lower-casing makes names case-insensitive: 'Mill' and 'MILL' both become the key 'mill',
        // and creating either one again replaces the existing point.
        String key = name.toLowerCase(Locale.ROOT);
        CapturePoint point = new CapturePoint(key, name);
        // When a player is given, their staged corners move into the new point and any pending
        // edit is dropped.
        if (playerId != null) {
            Selection staged = stagedSelections.remove(playerId);
            if (staged != null) {
                point.dimension = staged.dimension();
                point.first = staged.first();
                point.second = staged.second();
            }
            editingPoints.remove(playerId);
        }
        points.put(key, point);
        // The new point becomes the active one.
        activePoint = key;
        m_77762_();
        return point;
    }

    public boolean setPlayerPost(UUID playerId, int number, BlockPos pos, ServerLevel level) {
        // An edit in progress takes priority over the staged selection.
        String editingPointKey = editingPoints.get(playerId);
        if (editingPointKey != null) {
            CapturePoint point = points.get(editingPointKey);
            if (point != null) {
                boolean changed = point.setPost(number, pos, level);
                if (changed) {
                    m_77762_();
                    // Setting post 2 finishes the edit, so later clicks go back to staging.
                    if (number == 2) {
                        editingPoints.remove(playerId);
                    }
                }
                return changed;
            }
            // The edited point no longer exists, so the edit is dropped and the post goes to the
            // staged selection.
            editingPoints.remove(playerId);
        }

        return setStagedPost(playerId, number, pos, level);
    }

    public void selectPointForPlayer(UUID playerId, String name) {
        // Discards the staged selection. Only that change is persisted, since editingPoints isn't
        // saved.
        if (stagedSelections.remove(playerId) != null) {
            m_77762_();
        }
        // The key is stored even if no point has it; setPlayerPost and hasPlayerPostOne then fall
        // back to staging.
        editingPoints.put(playerId, name.toLowerCase(Locale.ROOT));
    }

    public Selection getStagedSelection(UUID playerId) {
        return stagedSelections.get(playerId);
    }

    /**
     * Checks the edited point first and then the staged selection, in the same order as
     * setPlayerPost.
     */
    public boolean hasPlayerPostOne(UUID playerId) {
        String editingPointKey = editingPoints.get(playerId);
        if (editingPointKey != null) {
            CapturePoint point = points.get(editingPointKey);
            if (point != null) {
                return point.hasFirstPost();
            }
        }

        Selection selection = stagedSelections.get(playerId);
        return selection != null && selection.first() != null;
    }

    public Map<UUID, Selection> getStagedSelections() {
        // Returns an unmodifiable copy, so callers iterating it, such as the server tick, are not
        // affected by later changes to the map.
        return Map.copyOf(stagedSelections);
    }

    /**
     * Post 2 needs post 1 in the same dimension; otherwise nothing changes and false is returned.
     * Post 1 always succeeds, and setting it in another dimension drops post 2. For example, with
     * posts 1 and 2 in dimension A, setting post 1 in B leaves only post 1, in B.
     */
    private boolean setStagedPost(UUID playerId, int number, BlockPos pos, ServerLevel level) {
        String currentDimension = level.m_46472_().m_135782_().toString();
        Selection existing = stagedSelections.get(playerId);
        BlockPos postOne = existing == null ? null : existing.first();
        BlockPos postTwo = existing == null ? null : existing.second();
        String existingDimension = existing == null ? "" : existing.dimension();

        if (number == 2 && (postOne == null || !existingDimension.equals(currentDimension))) {
            return false;
        }

        if (number == 1 && !existingDimension.isEmpty() && !existingDimension.equals(currentDimension)) {
            postTwo = null;
        }

        if (number == 1) {
            postOne = pos.m_7949_();
        } else {
            postTwo = pos.m_7949_();
        }

        // The selection's dimension always becomes the current one.
        stagedSelections.put(playerId, new Selection(currentDimension, postOne, postTwo));
        m_77762_();
        return true;
    }

    public CapturePoint getActivePoint() {
        // Null when no point is active or when the active key names no point.
        return points.get(activePoint);
    }

    public CapturePoint getPoint(String name) {
        return points.get(name.toLowerCase(Locale.ROOT));
    }

    public boolean removePoint(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (points.remove(key) == null) {
            return false;
        }
        // Clears the active key if it pointed at the removed point.
        if (activePoint.equals(key)) {
            activePoint = "";
        }
        m_77762_();
        return true;
    }

    public boolean setPointOwner(String name, int team) {
        CapturePoint point = getPoint(name);
        if (point == null) {
            return false;
        }
        // Changing the owner through setOwner also clears the progress, blocking and drain
        // counters.
        point.setOwner(team);
        m_77762_();
        return true;
    }

    public void selectPoint(String name) {
        // Sets the key without checking that a point has it.
        activePoint = name.toLowerCase(Locale.ROOT);
        m_77762_();
    }

    public Collection<CapturePoint> getPoints() {
        return points.values();
    }

    public String getTeam(int number) {
        return CaptureConfig.getTeamName(number);
    }

    /**
     * Maps a scoreboard team name to 1 or 2 using the configured names, and to 0 for anything
     * else. Team 1 is checked first.
     */
    public int getTeamNumber(String name) {
        if (CaptureConfig.getTeamName(1).equals(name)) {
            return 1;
        }
        if (CaptureConfig.getTeamName(2).equals(name)) {
            return 2;
        }
        return 0;
    }

    public void setPoints(int one, int two) {
        pointsOne = Math.max(0, one);
        pointsTwo = Math.max(0, two);
        m_77762_();
    }

    public int getPoints(int team) {
        // Any number other than 1 reads team 2's score.
        return team == 1 ? pointsOne : pointsTwo;
    }

    public boolean isMatchRunning() {
        return matchRunning;
    }

    public boolean startMatch() {
        // A match needs both scores above zero and no match already running.
        if (matchRunning || pointsOne <= 0 || pointsTwo <= 0) {
            return false;
        }
        matchRunning = true;
        m_77762_();
        return true;
    }

    public boolean stopMatch() {
        if (!matchRunning) {
            return false;
        }
        matchRunning = false;
        m_77762_();
        return true;
    }

    public void deductPoints(MinecraftServer server, int team, int amount) {
        // Ignores non-positive amounts and teams other than 1 and 2, and never drops a score below
        // zero.
        if (amount <= 0 || team != 1 && team != 2) {
            return;
        }

        int before = getPoints(team);
        if (team == 1) {
            pointsOne = Math.max(0, pointsOne - amount);
        } else {
            pointsTwo = Math.max(0, pointsTwo - amount);
        }
        m_77762_();

        // The match ends only when this call takes a running team's score from above zero to zero.
        // For example, team 2 at 3 losing 5 ends at 0, which stops the match and names team 1 the
        // winner.
        if (matchRunning && before > 0 && getPoints(team) == 0) {
            matchRunning = false;
            m_77762_();
            String winner = getTeam(team == 1 ? 2 : 1);
            String loser = getTeam(team);
            // A blank configured name falls back to a label with the team number.
            if (winner.isBlank()) {
                winner = "Команда " + (team == 1 ? 2 : 1);
            }
            if (loser.isBlank()) {
                loser = "Команда " + team;
            }
            server.m_6846_().m_240416_(Component.m_237110_("chat.eldemex.auto_win", loser, winner), false);
        }
    }

    public int getCaptureSeconds() {
        return captureSeconds;
    }

    public void setCaptureSeconds(int seconds) {
        captureSeconds = clampSeconds(seconds, 30);
        m_77762_();
    }

    public int getRecaptureSeconds() {
        return recaptureSeconds;
    }

    public void setRecaptureSeconds(int seconds) {
        recaptureSeconds = clampSeconds(seconds, 45);
        m_77762_();
    }

    public void tick(MinecraftServer server) {
        // Runs only during a match, and only for points with both posts and a dimension.
        if (!matchRunning) {
            return;
        }

        for (CapturePoint point : points.values()) {
            // A point's tick can end the match through deductPoints, so the remaining points stop
            // being processed at once.
            if (!matchRunning) {
                return;
            }
            if (point.isReady()) {
                point.tick(server, this);
            }
        }
    }

    private static int clampSeconds(int seconds, int fallback) {
        // Non-positive values take the fallback and others are capped at 3600, e.g. 0 gives 30, 90
        // gives 90 and 5000 gives 3600.
        return seconds <= 0 ? fallback : Math.min(seconds, 3600);
    }

    /**
     * One capture zone: a box between two posts in one dimension, with its ownership and capture
     * progress.
     */
    public static final class CapturePoint {
        private final String key;
        private final String name;
        private String dimension = "";
        private BlockPos first;
        private BlockPos second;
        /**
         * 0 for neutral, otherwise the owning team, 1 or 2.
         */
        private int owner;
        /**
         * Team currently building progressTicks, or 0.
         */
        private int progressTeam;
        private int progressTicks;
        /**
         * Counts from 0 to 19 ticks toward the next passive score deduction.
         */
        private int scoreDrainTicks;
        /**
         * True while both teams have equal, non-zero numbers in the zone.
         */
        private boolean blocked;
        /**
         * Limits the recapture-started message to one broadcast per attempt.
         */
        private boolean recaptureAnnounced;

        private CapturePoint(String key, String name) {
            this.key = key;
            this.name = name;
        }

        private static CapturePoint load(CompoundTag tag) {
            CapturePoint point = new CapturePoint(tag.m_128461_("key"), tag.m_128461_("name"));
            point.dimension = tag.m_128461_("dimension");
            if (tag.m_128425_("first", 10)) {
                point.first = readPos(tag.m_128469_("first"));
            }
            if (tag.m_128425_("second", 10)) {
                point.second = readPos(tag.m_128469_("second"));
            }
            // Stored values are clamped to their valid ranges: owner and progressTeam to 0 to 2,
            // and scoreDrainTicks to 0 to 19.
            point.owner = Math.max(0, Math.min(2, tag.m_128451_("owner")));
            point.progressTeam = Math.max(0, Math.min(2, tag.m_128451_("progressTeam")));
            point.progressTicks = Math.max(0, tag.m_128451_("progressTicks"));
            point.scoreDrainTicks = Math.max(0, Math.min(19, tag.m_128451_("scoreDrainTicks")));
            point.blocked = tag.m_128471_("blocked");
            point.recaptureAnnounced = tag.m_128471_("recaptureAnnounced");
            return point;
        }

        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("key", key);
            tag.m_128359_("name", name);
            tag.m_128359_("dimension", dimension);
            if (first != null) {
                tag.m_128365_("first", writePos(first));
            }
            if (second != null) {
                tag.m_128365_("second", writePos(second));
            }
            tag.m_128405_("owner", owner);
            tag.m_128405_("progressTeam", progressTeam);
            tag.m_128405_("progressTicks", progressTicks);
            tag.m_128405_("scoreDrainTicks", scoreDrainTicks);
            tag.m_128379_("blocked", blocked);
            tag.m_128379_("recaptureAnnounced", recaptureAnnounced);
            return tag;
        }

        private boolean isReady() {
            return first != null && second != null && !dimension.isEmpty();
        }

        private boolean hasFirstPost() {
            return first != null;
        }

        /**
         * Follows the same rules as the staged selection, and post 2 must also be in the point's
         * dimension. Either post sets the point's dimension, and only post 2 can return false.
         */
        public boolean setPost(int number, BlockPos pos, ServerLevel level) {
            String currentDimension = level.m_46472_().m_135782_().toString();
            if (number == 2 && first == null) {
                return false;
            }
            if (number == 2 && !dimension.equals(currentDimension)) {
                return false;
            }
            if (number == 1) {
                if (!dimension.isEmpty() && !dimension.equals(currentDimension)) {
                    second = null;
                }
                first = pos.m_7949_();
                dimension = currentDimension;
            } else {
                second = pos.m_7949_();
                dimension = currentDimension;
            }
            return true;
        }

        public String getName() {
            return name;
        }

        public int getOwner() {
            return owner;
        }

        private void setOwner(int team) {
            // Resets all capture state, so a manual owner change starts clean.
            owner = team;
            progressTeam = 0;
            progressTicks = 0;
            scoreDrainTicks = 0;
            blocked = false;
            recaptureAnnounced = false;
        }

        public boolean isReadyForDisplay() {
            return isReady();
        }

        public String getDimension() {
            return dimension;
        }

        public int getMinX() {
            // Precondition: both posts are set, as isReadyForDisplay checks; otherwise these
            // getters throw.
            return Math.min(first.m_123341_(), second.m_123341_());
        }

        public int getMinY() {
            return Math.min(first.m_123342_(), second.m_123342_());
        }

        public int getMinZ() {
            return Math.min(first.m_123343_(), second.m_123343_());
        }

        public int getMaxX() {
            return Math.max(first.m_123341_(), second.m_123341_());
        }

        public int getMaxY() {
            return Math.max(first.m_123342_(), second.m_123342_());
        }

        public int getMaxZ() {
            return Math.max(first.m_123343_(), second.m_123343_());
        }

        public int getCenterX() {
            // Integer division truncates toward zero, e.g. a min of -3 and a max of 0 give -1.
            return (getMinX() + getMaxX()) / 2;
        }

        public int getCenterY() {
            return (getMinY() + getMaxY()) / 2;
        }

        public int getCenterZ() {
            return (getMinZ() + getMaxZ()) / 2;
        }

        public boolean isGrayOnMap() {
            // Neutral, blocked and partly captured points all count as gray.
            return owner == 0 || blocked || progressTicks > 0;
        }

        public int getProgressTeam() {
            return progressTeam;
        }

        public int getProgressTicks() {
            return progressTicks;
        }

        public int getProgressDurationTicks(int captureSeconds, int recaptureSeconds) {
            // Neutral points use the capture time and owned ones the recapture time, e.g. 45
            // seconds gives 900 ticks.
            int seconds = owner == 0 ? captureSeconds : recaptureSeconds;
            return seconds * 20;
        }

        public boolean isBlocked() {
            return blocked;
        }

        public boolean dimensionMatches(ServerLevel level) {
            return dimension.equals(level.m_46472_().m_135782_().toString());
        }

        /**
         * One capture step: counts members of the two teams inside the box, then chooses between
         * blocking, passive scoring, defending or advancing the attacker's progress.
         */
        private void tick(MinecraftServer server, CapturePointData data) {
            ServerLevel level = null;
            // Finds the loaded level with this point's dimension; if there is none, the point does
            // nothing this tick.
            for (ServerLevel candidate : server.m_129785_()) {
                if (dimensionMatches(candidate)) {
                    level = candidate;
                    break;
                }
            }
            if (level == null) {
                return;
            }

            int teamOne = 0;
            int teamTwo = 0;
            int minX = Math.min(first.m_123341_(), second.m_123341_());
            int minY = Math.min(first.m_123342_(), second.m_123342_());
            int minZ = Math.min(first.m_123343_(), second.m_123343_());
            int maxX = Math.max(first.m_123341_(), second.m_123341_());
            int maxY = Math.max(first.m_123342_(), second.m_123342_());
            int maxZ = Math.max(first.m_123343_(), second.m_123343_());

            // Bounds are inclusive at both ends, so a box with both posts at the same x still has
            // a one-block-wide zone.
            for (ServerPlayer player : level.m_6907_()) {
                BlockPos pos = player.m_20183_();
                if (pos.m_123341_() < minX || pos.m_123341_() > maxX
                        || pos.m_123342_() < minY || pos.m_123342_() > maxY
                        || pos.m_123343_() < minZ || pos.m_123343_() > maxZ) {
                    continue;
                }

                // Players with no team, or with a team other than the configured two, don't count.
                PlayerTeam team = server.m_129896_().m_83500_(player.m_6302_());
                if (team == null) {
                    continue;
                }

                int teamNumber = data.getTeamNumber(team.m_5758_());
                if (teamNumber == 1) {
                    teamOne++;
                }
                if (teamNumber == 2) {
                    teamTwo++;
                }
            }

            // If the team that was making progress has left the zone, its progress is lost, even
            // when the other team is present.
            if (progressTeam != 0) {
                int progressTeamCount = progressTeam == 1 ? teamOne : teamTwo;
                if (progressTeamCount == 0) {
                    progressTeam = 0;
                    progressTicks = 0;
                    scoreDrainTicks = 0;
                    recaptureAnnounced = false;
                    data.m_77762_();
                }
            }

            // Equal non-zero numbers, e.g. 2 against 2, block the point. Progress is frozen, no
            // score drains, and the blocked message goes out once per blocked stretch.
            if (teamOne == teamTwo && teamOne > 0) {
                scoreDrainTicks = 0;
                if (!blocked) {
                    broadcast(server, "chat.eldemex.point_blocked", name);
                    blocked = true;
                    data.m_77762_();
                }
                return;
            }

            // When the zone is empty, an owned point with partial progress pauses scoring;
            // otherwise the owner keeps draining the opponent.
            if (teamOne + teamTwo == 0) {
                if (blocked) {
                    blocked = false;
                    data.m_77762_();
                }
                if (owner != 0 && progressTicks > 0) {
                    scoreDrainTicks = 0;
                    return;
                }
                tickPassiveScore(server, data);
                return;
            }

            if (blocked) {
                blocked = false;
                data.m_77762_();
            }

            // The larger group attacks, e.g. 3 against 1 gives team 1; the size of the margin
            // doesn't change the speed.
            int attackingTeam = teamOne > teamTwo ? 1 : 2;
            // Owners in the majority keep scoring and wipe out any attacker's progress.
            if (attackingTeam == owner) {
                tickPassiveScore(server, data);
                if (progressTicks != 0 || progressTeam != 0) {
                    progressTicks = 0;
                    progressTeam = 0;
                    recaptureAnnounced = false;
                    data.m_77762_();
                }
                return;
            }

            scoreDrainTicks = 0;

            // A new attacking team starts from zero.
            if (progressTeam != attackingTeam) {
                progressTeam = attackingTeam;
                progressTicks = 0;
            }

            if (owner != 0 && !recaptureAnnounced) {
                broadcast(server, "chat.eldemex.recapture_started", data.getTeam(attackingTeam), name);
                recaptureAnnounced = true;
            }

            // Neutral points need captureSeconds and owned ones recaptureSeconds, at 20 ticks per
            // second. With 45 and 30 seconds, taking an owned point costs 900 ticks to neutralize
            // and then 600 more to own, because progressTeam stays the attacker after the reset.
            int maxProgress = owner == 0 ? data.captureSeconds * 20 : data.recaptureSeconds * 20;
            progressTicks++;
            if (progressTicks >= maxProgress) {
                // Reaching the end on an owned point only neutralizes it; no capture message is
                // sent.
                if (owner != 0) {
                    owner = 0;
                    progressTicks = 0;
                    data.m_77762_();
                    return;
                }

                owner = attackingTeam;
                progressTicks = 0;
                progressTeam = 0;
                recaptureAnnounced = false;
                broadcast(server, "chat.eldemex.point_captured", data.getTeam(owner), name);
            }
            // Marks the data dirty on every progress tick, so the current progress is included in
            // the next save.
            data.m_77762_();
        }

        /**
         * Each 20 ticks a point is held costs the other team one point, e.g. a point owned by team
         * 1 takes 1 point from team 2 every 20 ticks. Neutral points reset the counter instead.
         */
        private void tickPassiveScore(MinecraftServer server, CapturePointData data) {
            if (owner == 0) {
                scoreDrainTicks = 0;
                return;
            }

            scoreDrainTicks++;
            if (scoreDrainTicks >= 20) {
                scoreDrainTicks = 0;
                data.deductPoints(server, owner == 1 ? 2 : 1, 1);
            }
        }

        private static void broadcast(MinecraftServer server, String key, Object... args) {
            // Sends a translatable chat message to all players.
            server.m_6846_().m_240416_(Component.m_237110_(key, args), false);
        }

        private static CompoundTag writePos(BlockPos pos) {
            // Posts are stored as x, y and z integers; readPos turns missing keys into 0.
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("x", pos.m_123341_());
            tag.m_128405_("y", pos.m_123342_());
            tag.m_128405_("z", pos.m_123343_());
            return tag;
        }

        private static BlockPos readPos(CompoundTag tag) {
            return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
        }
    }

    /**
     * A staged pair of posts with the id of the dimension they were set in; either post may be
     * null.
     */
    public record Selection(String dimension, BlockPos first, BlockPos second) {
    }
}
