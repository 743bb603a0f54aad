/*
 * Models one stage boss for a MIDP game. The constructor copies this stage's position, health,
 * score, cell size and movement pace out of tables held by the `GameCanvas` context, indexed by
 * `stageIndex`. `update` runs a state machine that sets a velocity and then moves the boss. `draw`
 * and `drawEffects` paint the sprite and the burst rings. `spawnBullets` turns an action number
 * plus the shared plane frame and this object's `frame` into bullet patterns through `spawnEnemy`.
 * `takeDamage` lowers health only after the entry phase, and `die` scores the boss once and clears
 * the stage when `hitFlash` reaches 47.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BossSprite {
    /**
     * Centre of the boss in pixels. `draw` centres its clip cell here, `drawEffects` centres the
     * rings here, and most bullets start from this point.
     */
    int posX, posY;
    /**
     * Displacement added to the position on each step that moves. Only the state machine in
     * `update` sets it, and it keeps its last value when no case changes it.
     */
    private int velX, velY;
    /**
     * Lowered by `takeDamage`. Many bullet patterns compare it with `maxHealth / 2` to pick a
     * harsher type in the second half. This class never clamps it and never tests it against zero.
     */
    int health;
    /**
     * Read only as the half-health threshold. For example, with 300 the threshold is 150, and
     * health 150 still counts as the first half because the checks use `>=`.
     */
    private int maxHealth;
    /**
     * State -6 is the entry descent and 0 is the hover or patrol. 301, 302, 901 and 902 are the
     * timed sweeps that exist outside stage 5.
     */
    private int state;
    /**
     * Picks the sweep that hover enters when `timer` hits zero: 1 gives 301, 2 gives 302, -1 gives
     * 901 and -2 gives 902. Any other value leaves the boss hovering.
     */
    private int nextAttack;
    /**
     * This class only assigns it and tests it for zero, so something else must count it down for
     * the sweeps to advance.
     */
    int timer;
    /**
     * The boss moves only on ticks where the game tick modulo this value is zero. It must not be
     * 0, because `update` takes that modulo.
     */
    private int moveInterval;
    /**
     * Added to the score once, by the first `die` call.
     */
    private int points;
    /**
     * Gates drawing, the state machine, bullet spawning and damage. Only `die` clears it.
     */
    boolean active;
    /**
     * `takeDamage` has effect only while this is true. `update` sets it as soon as the state is
     * anything but -6.
     */
    boolean engaged;
    private boolean defeated;   // die() が既に呼ばれたか
    /**
     * A horizontal strip of `hitboxW`-wide cells. If `Image.createImage` throws, the exception is
     * swallowed and this stays null.
     */
    private Image sprite;
    /**
     * `drawEffects` reads it as the burst radius and as the stage-5 bomb frame. `die` clears the
     * stage when it equals 47.
     */
    int hitFlash;
    /**
     * The clock the bullet schedules in `spawnBullets` compare against. It is separate from the
     * plane's `frame`, which opens each pattern's window.
     */
    int frame;
    /**
     * Stage 5 only: when true, `draw` shows cell 2 instead of cell 0. `draw` resets it after every
     * active draw, so it must be set again before each draw that should show it.
     */
    boolean flipped;
    int maxFrame;
    /**
     * Width and height of one animation cell. These set both the clip size in `draw` and the step
     * between cells in the strip.
     */
    int hitboxW, hitboxH;
    int bonus;
    int hitRadius;
    /**
     * `stageIndex % 5`, so it runs from 0 to 4. For example, index 7 gives 2.
     */
    private int variant;
    /**
     * The shared context every table lookup, spawn, score change and clip size goes through.
     */
    private final GameCanvas game;

    /**
     * `stageIndex` indexes every per-stage table on the context. It must be in range for all of
     * them, or construction throws `ArrayIndexOutOfBoundsException` before the sprite is loaded.
     */
    BossSprite(GameCanvas ctx, int stageIndex) {
        game = ctx;
        state = 0;
        nextAttack = 0;
        timer = 0;
        active = true;
        engaged = false;
        defeated = false;
        hitFlash = 0;
        frame = 0;
        flipped = false;
        // The start position and everything below come from the same index into parallel tables,
        // so one stage's entries must sit at the same slot in each table.
        posX = GameCanvas.getBossStartX(ctx)[stageIndex];
        posY = GameCanvas.getBossStartY(ctx)[stageIndex];
        health = GameCanvas.getBossHealth(ctx)[stageIndex];
        maxHealth = GameCanvas.getBossMaxHealth(ctx)[stageIndex];
        points = GameCanvas.getScoreValues(ctx)[stageIndex];
        maxFrame = GameCanvas.getBossMaxFrame(ctx)[stageIndex];
        moveInterval = GameCanvas.getBossMoveInterval(ctx)[stageIndex];
        // This overwrites the 0 assigned above. A start state of -6 makes the boss descend first
        // and keeps it immune to damage until the entry ends.
        state = GameCanvas.getBossStartState(ctx)[stageIndex];
        hitboxW = GameCanvas.getHitboxW(ctx)[stageIndex];
        hitboxH = GameCanvas.getHitboxH(ctx)[stageIndex];
        bonus = GameCanvas.getSizeW(ctx)[stageIndex];
        hitRadius = GameCanvas.getSizeH(ctx)[stageIndex];
        variant = stageIndex % 5;
        // On stage 5 the sprite is always `/boss_0.png`, whatever the index. The return skips the
        // per-index load below.
        if (GameCanvas.getStageNumber(ctx) == 5) {
            try { sprite = Image.createImage("/boss_0.png"); } catch (Exception e) { }
            return;
        }
        // The file name is built from the index. For example, index 3 loads `/boss_3.png`.
        try { sprite = Image.createImage("/boss_" + stageIndex + ".png"); } catch (Exception e) { }
    }

    /**
     * Draws nothing when inactive, but the clip is still set and then restored to the full screen
     * either way.
     */
    protected final void draw(Graphics g) {
        // The clip is one hitboxW × hitboxH cell centred on (posX, posY). The sprite image is a
        // horizontal strip of such cells, and shifting it left by k × hitboxW shows cell k.
        g.setClip(posX - hitboxW / 2, posY - hitboxH / 2, hitboxW, hitboxH);
        if (active) {
            // Stage 5 does not use the shared frame counter. It shows cell 0, or cell 2 when
            // `flipped` is set.
            if (GameCanvas.getStageNumber(game) == 5) {
                if (flipped) {
                    g.drawImage(sprite, posX - hitboxW / 2 - (hitboxW << 1), posY - hitboxH / 2, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(sprite, posX - hitboxW / 2, posY - hitboxH / 2, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                // Other stages cycle cells 0, 1, 2, 1 in quarters of the counter modulo 16. For
                // example, a count of 5 gives 5, which is below 8, so cell 1 is drawn at offset
                // `hitboxW`. Every value, negative remainders included, falls into one branch, so
                // each active draw advances the shared counter exactly once.
                if (GameCanvas.getFrameCount(game) % 16 < 4) {
                    g.drawImage(sprite, posX - hitboxW / 2, posY - hitboxH / 2, Graphics.TOP | Graphics.LEFT);
                    GameCanvas.nextFrameCount(game);
                } else if (GameCanvas.getFrameCount(game) % 16 < 8) {
                    g.drawImage(sprite, posX - hitboxW / 2 - hitboxW, posY - hitboxH / 2, Graphics.TOP | Graphics.LEFT);
                    GameCanvas.nextFrameCount(game);
                } else if (GameCanvas.getFrameCount(game) % 16 < 12) {
                    g.drawImage(sprite, posX - hitboxW / 2 - (hitboxW << 1), posY - hitboxH / 2, Graphics.TOP | Graphics.LEFT);
                    GameCanvas.nextFrameCount(game);
                } else if (GameCanvas.getFrameCount(game) % 16 < 16) {
                    g.drawImage(sprite, posX - hitboxW / 2 - hitboxW, posY - hitboxH / 2, Graphics.TOP | Graphics.LEFT);
                    GameCanvas.nextFrameCount(game);
                }
            }
            // The reset happens after drawing, so `flipped` shows for only one frame per set.
            flipped = false;
        }
        // Restores the full-screen clip, so later drawing is not confined to the boss cell.
        g.setClip(0, 0, GameCanvas.getScreenWidth(game), GameCanvas.getScreenHeight(game));
    }

    /**
     * Stage 5 draws a single bomb frame only while `hitFlash` is at most 15 and nothing after
     * that. Other stages draw rings whose size grows with `hitFlash`.
     */
    protected final void drawEffects(Graphics g) {
        if (GameCanvas.getStageNumber(game) == 5) {
            if (hitFlash <= 15) {
                game.drawBossBomb(g, hitFlash, posX, posY);
            }
            return;
        }
        // At `hitFlash` 0 all eight bursts sit on the centre with radius 0.
        int r = hitFlash;
        // variant, 0 to 4, is passed unchanged to every burst.
        // Eight bursts of radius r form a ring: four on the axes at distance 3r and four on the
        // diagonals at (±2r, ±2r). At hitFlash 12 the axis bursts sit 36 px out and the diagonal
        // ones 24 px along each axis.
        game.drawBombEffect(g, r, posX, posY - r * 3, variant);
        game.drawBombEffect(g, r, posX, posY + r * 3, variant);
        game.drawBombEffect(g, r, posX - r * 3, posY, variant);
        game.drawBombEffect(g, r, posX + r * 3, posY, variant);
        game.drawBombEffect(g, r, posX - (r << 1), posY - (r << 1), variant);
        game.drawBombEffect(g, r, posX - (r << 1), posY + (r << 1), variant);
        game.drawBombEffect(g, r, posX + (r << 1), posY - (r << 1), variant);
        game.drawBombEffect(g, r, posX + (r << 1), posY + (r << 1), variant);
        // Past 10, a second, smaller ring follows with radius `hitFlash - 10`. For example, at 14
        // its radius is 4, the axis bursts sit 12 px out and the diagonal ones 8 px along each
        // axis.
        if (hitFlash > 10) {
            r = hitFlash - 10;
            game.drawBombEffect(g, r, posX, posY - r * 3, variant);
            game.drawBombEffect(g, r, posX, posY + r * 3, variant);
            game.drawBombEffect(g, r, posX - r * 3, posY, variant);
            game.drawBombEffect(g, r, posX + r * 3, posY, variant);
            game.drawBombEffect(g, r, posX - (r << 1), posY - (r << 1), variant);
            game.drawBombEffect(g, r, posX - (r << 1), posY + (r << 1), variant);
            game.drawBombEffect(g, r, posX + (r << 1), posY - (r << 1), variant);
            game.drawBombEffect(g, r, posX + (r << 1), posY + (r << 1), variant);
        }
    }

    /**
     * The state machine runs only while the boss is active, but the position step at the end runs
     * regardless. A defeated boss therefore keeps drifting with its last velocity.
     */
    protected final void update() {
        if (active) {
            // Damage is allowed from the first update outside the entry state. The entry branch
            // sets `engaged` itself too, once the descent ends.
            if (state != -6) {
                engaged = true;
            }
            // Stage 5 has only the entry and a patrol. It never reads `timer` or `nextAttack`,
            // even though its entry sets them.
            if (GameCanvas.getStageNumber(game) == 5) {
                switch (state) {
                    // Descends 3 px per step until `posY` reaches 40, then snaps to exactly 40. It
                    // then queues sweep -2 after a 40-unit wait and switches to hover.
                    case -6:
                        velX = 0;
                        velY = 3;
                        if (posY >= 40) {
                            posY = 40;
                            nextAttack = -2;
                            timer = 40;
                            engaged = true;
                            velX = -1; velY = 1;
                            state = 0;
                        }
                        break;
                    // Patrol: x bounces between 26 and 150. The y checks use equality, so starting
                    // from 40 with `velY` 1 the boss sinks to 53 and then bobs between 53 and 56.
                    // Steps of 1 px are what let it hit those values exactly.
                    case 0:
                        if (posX >= 150) {
                            velX = -1;
                        }
                        if (posX <= 26) {
                            velX = 1;
                        }
                        if (posY == 40 + 13) {
                            velY = 1;
                        }
                        if (posY == 40 + 16) {
                            velY = -1;
                        }
                        break;
                }
            } else {
                switch (state) {
                    // Same entry as stage 5. The hover below then uses the queued -2 and the
                    // 40-unit wait.
                    case -6:
                        velX = 0;
                        velY = 3;
                        if (posY >= 40) {
                            posY = 40;
                            nextAttack = -2;
                            timer = 40;
                            engaged = true;
                            velX = -1; velY = 1;
                            state = 0;
                        }
                        break;
                    case 0:
                        // Hover bobs between y 40 and 44. `velX` is zeroed on every call, so a
                        // sweep's speed never carries over.
                        velX = 0;
                        if (posY <= 40) {
                            posY = 40;
                            velY = 1;
                        }
                        if (posY >= 40 + 4) {
                            posY = 40 + 4;
                            velY = -1;
                        }
                        // When the wait ends, `nextAttack` picks the sweep and `timer` gets 20 for
                        // its length. Starting from -2 after entry, the order is 902 left, 301
                        // right, 302 right, 901 left, then repeats. When each sweep gets the same
                        // number of moves, the boss ends each cycle at its starting x.
                        if (timer == 0) {
                            if (nextAttack == 1) {
                                state = 301;
                            } else if (nextAttack == -1) {
                                state = 901;
                            } else if (nextAttack == 2) {
                                state = 302;
                            } else if (nextAttack == -2) {
                                state = 902;
                            }
                            timer = 20;
                        }
                        break;
                    // 右へ移動
                    case 301:
                        // Each sweep moves 3 px per step sideways with no vertical drift. When its
                        // timer ends it queues the next sweep, waits 40 units in hover and
                        // restarts the bob downward.
                        velX = 3; velY = 0;
                        if (timer == 0) {
                            nextAttack = 2;
                            timer = 40;
                            state = 0;
                            velY = 1;
                        }
                        break;
                    case 302:
                        velX = 3; velY = 0;
                        if (timer == 0) {
                            nextAttack = -1;
                            timer = 40;
                            state = 0;
                            velY = 1;
                        }
                        break;
                    // 左へ移動
                    case 901:
                        // These mirror the rightward sweeps with -3 px per step and chain to -2
                        // and then 1.
                        velX = -3; velY = 0;
                        if (timer == 0) {
                            nextAttack = -2;
                            timer = 40;
                            state = 0;
                            velY = 1;
                        }
                        break;
                    case 902:
                        velX = -3; velY = 0;
                        if (timer == 0) {
                            nextAttack = 1;
                            timer = 40;
                            state = 0;
                            velY = 1;
                        }
                        break;
                }
            }
        }
        // For example, with `moveInterval` 3 the boss moves on ticks 0, 3, 6 and so on, a third of
        // full speed.
        if (moveInterval == 1) {
            posX += velX;
            posY += velY;
        } else {
            if (GameCanvas.getTick(game) % moveInterval == 0) {
                posX += velX;
                posY += velY;
            }
        }
    }

    /**
     * `action` selects one pattern. Most patterns fire only inside a window of the plane's `frame`
     * and then time their volleys by this object's `frame`. Aimed shots go through a single
     * velocity slot on the context, set by `setVelocity` and read back by `getVelocity`. Each
     * aimed bullet must therefore be spawned before the next `setVelocity` call overwrites it.
     */
    protected final void spawnBullets(int action) {
        if (active) {
            switch (action) {
                case 9:
                    if (GameCanvas.getPlane(game).frame >= 40 && GameCanvas.getPlane(game).frame < 100) {
                        // `nextInt() % 16` runs from -15 to 15, so `abs` plus 16 gives an index
                        // from 16 to 31. For example, -37 gives -5, then 5, then index 21.
                        int rndIndex = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                        game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[rndIndex] << 2, GameCanvas.getSinTable(game)[rndIndex] << 2);
                        // Each offset is 0 to 5 only in frames 40–45, 70–75, 120–125 or 150–155.
                        // During those frames seven bullets fire whose velocities shift by the
                        // offset.
                        int[] array = new int[]{frame - 40, frame - 70, frame - 120, frame - 150};
                        for (int i = 0; i < 4; i++) {
                            if (array[i] < 6 && array[i] >= 0) {
                                // Even slots and odd slots fire mirror images of each other. For
                                // example, at frame 72 slot 1 has offset 2, so its first bullet
                                // gets (-20, -60).
                                if (i % 2 == 0) {
                                    game.spawnEnemy(4, posX, posY, array[i] * 10, -60);
                                    game.spawnEnemy(4, posX, posY, 60, array[i] * 10);
                                    game.spawnEnemy(4, posX, posY, -60, -array[i] * 10);
                                    game.spawnEnemy(4, posX, posY, 60 + array[i] * 7, -60 + array[i] * 7);
                                    game.spawnEnemy(4, posX, posY, 60 - array[i] * 7, 60 + array[i] * 7);
                                    game.spawnEnemy(4, posX, posY, -60 + array[i] * 7, -60 - array[i] * 7);
                                    game.spawnEnemy(4, posX, posY, -60 - array[i] * 7, 60 - array[i] * 7);
                                } else {
                                    game.spawnEnemy(4, posX, posY, -array[i] * 10, -60);
                                    game.spawnEnemy(4, posX, posY, -60, array[i] * 10);
                                    game.spawnEnemy(4, posX, posY, 60, -array[i] * 10);
                                    game.spawnEnemy(4, posX, posY, -60 - array[i] * 7, -60 + array[i] * 7);
                                    game.spawnEnemy(4, posX, posY, -60 + array[i] * 7, 60 + array[i] * 7);
                                    game.spawnEnemy(4, posX, posY, 60 - array[i] * 7, -60 - array[i] * 7);
                                    game.spawnEnemy(4, posX, posY, 60 + array[i] * 7, 60 - array[i] * 7);
                                }
                            }
                        }
                    }
                    break;
                case 0:
                    // Plane frames 1 to 19: one random bullet per call.
                    if (GameCanvas.getPlane(game).frame > 0 && GameCanvas.getPlane(game).frame < 20) {
                        int rndIndex = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                        game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[rndIndex] * 3, GameCanvas.getSinTable(game)[rndIndex] * 3);
                        // Every fourth frame adds a shot aimed at the player at speed 3, whose
                        // type changes below half health, plus a fixed three-bullet spread.
                        if (frame % 4 == 0) {
                            GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 3));
                            if (health >= maxHealth / 2) {
                                game.spawnEnemy(1, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                            } else {
                                game.spawnEnemy(4, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                            }
                            game.spawnEnemy(11, posX, posY, 0, 60);
                            game.spawnEnemy(11, posX, posY, -30, 60);
                            game.spawnEnemy(11, posX, posY, 30, 60);
                        }
                    }
                    break;
                case 1:
                    // Two rings of 18 bullets: 9 table indices, 16, 18 and so on up to 32, each
                    // fired with y velocity of both signs. The ring at frame 66 uses speed ×3 and
                    // the one at frame 70 uses ×2. The cos and sin tables must reach index 32.
                    if (GameCanvas.getPlane(game).frame >= 60 && GameCanvas.getPlane(game).frame < 80) {
                        if (frame == 66) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, -GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                            }
                        }
                        if (frame == 70) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, -GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                            }
                        }
                    }
                    break;
                case 2:
                    // Both frames must lie in 100 to 119 and `frame` must be a multiple of 4. That
                    // gives volleys at 100, 104, 108, 112 and 116, each of 7 bullets at indices 18
                    // to 30.
                    if (GameCanvas.getPlane(game).frame >= 100 && GameCanvas.getPlane(game).frame < 120 && frame >= 100 && frame < 120 && frame % 4 == 0) {
                        for (int i = 2; i < 16; i += 2) {
                            game.spawnEnemy(-2, posX, posY, GameCanvas.getCosTable(game)[i + 16] * 6, GameCanvas.getSinTable(game)[i + 16] * 6);
                        }
                    }
                    break;
                case 3:
                    if (GameCanvas.getPlane(game).frame > 0 && GameCanvas.getPlane(game).frame < 40 && GameCanvas.getPlane(game).frame % 2 == 0) {
                        int tmp = 0;
                        // `tmp` runs from 0 to 9 across each 20-frame half, so the index sweeps 16
                        // to 34. For example, frame 27 gives (27 - 20) >> 1 = 3, which is index
                        // 22. A `frame` outside 0 to 39 leaves `tmp` at 0.
                        if (frame >= 0 && frame < 20) {
                            tmp = frame >> 1;
                        } else if (frame >= 20 && frame < 40) {
                            tmp = frame - 20 >> 1;
                        }
                        // Above half health, two mirrored bullets fire from the centre. Below
                        // half, four faster ones fire from points 22 px to either side and 20 px
                        // below.
                        if (health >= maxHealth / 2) {
                            game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[(tmp << 1) + 16] << 2, GameCanvas.getSinTable(game)[(tmp << 1) + 16] << 2);
                            game.spawnEnemy(1, posX, posY, -GameCanvas.getCosTable(game)[(tmp << 1) + 16] << 2, GameCanvas.getSinTable(game)[(tmp << 1) + 16] << 2);
                        } else {
                            game.spawnEnemy(4, posX - 22, posY + 20, GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 6, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 6);
                            game.spawnEnemy(4, posX - 22, posY + 20, -GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 6, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 6);
                            game.spawnEnemy(4, posX + 22, posY + 20, GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 6, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 6);
                            game.spawnEnemy(4, posX + 22, posY + 20, -GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 6, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 6);
                        }
                        if (frame % 10 == 0) {
                            game.spawnEnemy(12, posX, posY, 0, 80);
                        }
                    }
                    break;
                case 4:
                    // Runs only on plane frames that are multiples of 3. The speed multiplier is
                    // `i / 2 + 1`, from 2 to 7, above half health, and only when `frame` is a
                    // multiple of 6. Below half it is `14 - i`, from 12 down to 2, with no `frame`
                    // condition. For example, at i = 4 the multipliers are 3 and 10.
                    if (GameCanvas.getPlane(game).frame >= 60 && GameCanvas.getPlane(game).frame < 80 && GameCanvas.getPlane(game).frame % 3 == 0) {
                        if (health >= maxHealth / 2 && frame % 6 == 0) {
                            for (int i = 2; i <= 12; i += 2) {
                                game.spawnEnemy(0, posX - 9, posY, GameCanvas.getCosTable(game)[i + 16] * (i / 2 + 1), GameCanvas.getSinTable(game)[i + 16] * (i / 2 + 1));
                                game.spawnEnemy(0, posX + 9, posY, -GameCanvas.getCosTable(game)[i + 16] * (i / 2 + 1), GameCanvas.getSinTable(game)[i + 16] * (i / 2 + 1));
                            }
                        } else if (health < maxHealth / 2) {
                            for (int i = 2; i <= 12; i += 2) {
                                game.spawnEnemy(5, posX - 9, posY, GameCanvas.getCosTable(game)[i + 16] * (14 - i), GameCanvas.getSinTable(game)[i + 16] * (14 - i));
                                game.spawnEnemy(5, posX + 9, posY, -GameCanvas.getCosTable(game)[i + 16] * (14 - i), GameCanvas.getSinTable(game)[i + 16] * (14 - i));
                            }
                        }
                    }
                    break;
                case 5:
                    if (GameCanvas.getPlane(game).frame >= 120 && GameCanvas.getPlane(game).frame < 180) {
                        int tmp;
                        // `frame % 32` walks the whole table as frames pass, firing a mirrored
                        // pair on each call.
                        tmp = frame % 32;
                        game.spawnEnemy(2, posX, posY, GameCanvas.getCosTable(game)[tmp] << 2, GameCanvas.getSinTable(game)[tmp] << 2);
                        game.spawnEnemy(2, posX, posY, -GameCanvas.getCosTable(game)[tmp] << 2, GameCanvas.getSinTable(game)[tmp] << 2);
                    }
                    break;
                case 6:
                    // Fires 9 mirrored pairs from 16 px either side, only at frames 25 and 55.
                    if (GameCanvas.getPlane(game).frame > 0 && GameCanvas.getPlane(game).frame < 60 && (frame == 25 || frame == 55)) {
                        for (int i = 0; i < 9; i++) {
                            if (health >= maxHealth / 2) {
                                game.spawnEnemy(5, posX - 16, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                                game.spawnEnemy(5, posX + 16, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                            } else {
                                game.spawnEnemy(-5, posX - 16, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                                game.spawnEnemy(-5, posX + 16, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                            }
                        }
                    }
                    break;
                case 7:
                    if (GameCanvas.getPlane(game).frame >= 80 && GameCanvas.getPlane(game).frame < 140) {
                        // In plane frames 80 to 99 the sweep uses negated x, and in 120 to 139
                        // positive x. In both, the index comes from this object's `frame`, so
                        // `frame` 80 to 98 maps to indices 16 to 34.
                        if (GameCanvas.getPlane(game).frame >= 80 && GameCanvas.getPlane(game).frame < 100 && frame % 2 == 0) {
                            int tmp = (frame - 80) / 2;
                            if (health >= maxHealth / 2) {
                                game.spawnEnemy(1, posX, posY, -GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 3, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 3);
                            } else {
                                game.spawnEnemy(4, posX, posY, -GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 3, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 3);
                            }
                        } else if (GameCanvas.getPlane(game).frame >= 120 && GameCanvas.getPlane(game).frame < 140 && frame % 2 == 0) {
                            int tmp = (frame - 120) / 2;
                            if (health >= maxHealth / 2) {
                                game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 3, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 3);
                            } else {
                                game.spawnEnemy(4, posX, posY, GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 3, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 3);
                            }
                        }
                        // Every 20 frames, ten bullets enter from just beyond both screen edges at
                        // y 60 to 140. Their x speeds run from 70 down to 30 inward. For example,
                        // i = 0 gives y 60 and x speed ±70.
                        if (frame % 20 == 0) {
                            for (int i = 0; i < 5; i++) {
                                game.spawnEnemy(13, -4, 60 + i * 20, 20 + (5 - i) * 10, 20);
                                game.spawnEnemy(13, GameCanvas.getScreenWidth(game) + 4, 60 + i * 20, -20 - (5 - i) * 10, 20);
                            }
                        }
                    }
                    break;
                case 8:
                    // Random bullets fire on even frames 150 to 198, with a type that changes at
                    // half health.
                    if (GameCanvas.getPlane(game).frame >= 150 && GameCanvas.getPlane(game).frame < 200) {
                        if (frame >= 150 && frame < 200 && frame % 2 == 0) {
                            int tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            if (health >= maxHealth / 2) {
                                game.spawnEnemy(5, posX, posY, GameCanvas.getCosTable(game)[tmp] * 3, GameCanvas.getSinTable(game)[tmp] * 3);
                            } else {
                                game.spawnEnemy(-5, posX, posY, GameCanvas.getCosTable(game)[tmp] * 3, GameCanvas.getSinTable(game)[tmp] * 3);
                            }
                        }
                        // Aimed shots fire at speed 4 on every fourth frame from 170 to 186. The
                        // returns only leave the method, as `break` would.
                        if (frame >= 170 && frame < 190 && frame % 4 == 0) {
                            GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 4));
                            if (health >= maxHealth / 2) {
                                game.spawnEnemy(5, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                                return;
                            }
                            game.spawnEnemy(-5, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                            return;
                        }
                    }
                    break;
                case 10:
                    // With every check true at multiples of 60, one call fires a speed-4 shot, a
                    // speed-6 shot and an 18-bullet fan from 32 px either side of the centre.
                    if (GameCanvas.getPlane(game).frame >= 120 && GameCanvas.getPlane(game).frame < 180) {
                        if (frame % 10 == 0) {
                            GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 4));
                            game.spawnEnemy(5, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                        }
                        if (frame % 20 == 0) {
                            GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 6));
                            game.spawnEnemy(5, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                        }
                        if (frame % 30 == 0) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(5, posX - 32, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                                game.spawnEnemy(5, posX + 32, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                            }
                        }
                    }
                    break;
                case 11:
                    // This pattern has no plane-frame window: a five-bullet downward spread fires
                    // whenever `frame % 20` is 1, so at 1, 21, 41 and so on.
                    if (frame % 20 == 1) {
                        game.spawnEnemy(14, posX, posY, 0, 80);
                        game.spawnEnemy(14, posX, posY, -15, 60);
                        game.spawnEnemy(14, posX, posY, 15, 60);
                        game.spawnEnemy(14, posX, posY, -30, 40);
                        game.spawnEnemy(14, posX, posY, 30, 40);
                    }
                    break;
                case 12:
                    // Three random bullets fire per call during plane frames 1 to 19. Whenever the
                    // plane frame is a multiple of 12, four bullets drop straight down from 20 px
                    // and 40 px either side.
                    if (GameCanvas.getPlane(game).frame > 0 && GameCanvas.getPlane(game).frame < 60) {
                        if (GameCanvas.getPlane(game).frame > 0 && GameCanvas.getPlane(game).frame < 20) {
                            int tmp;
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(6, posX, posY, GameCanvas.getCosTable(game)[tmp] * 5, GameCanvas.getSinTable(game)[tmp] * 5);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(6, posX, posY, GameCanvas.getCosTable(game)[tmp] * 5, GameCanvas.getSinTable(game)[tmp] * 5);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(6, posX, posY, GameCanvas.getCosTable(game)[tmp] * 5, GameCanvas.getSinTable(game)[tmp] * 5);
                        }
                        if (GameCanvas.getPlane(game).frame % 12 == 0) {
                            game.spawnEnemy(15, posX - 20, posY, 0, 70);
                            game.spawnEnemy(15, posX + 20, posY, 0, 70);
                            game.spawnEnemy(15, posX - 40, posY, 0, 60);
                            game.spawnEnemy(15, posX + 40, posY, 0, 60);
                        }
                    }
                    break;
                case 13:
                    if (GameCanvas.getPlane(game).frame >= 80 && GameCanvas.getPlane(game).frame < 140) {
                        // The same twin rings as action 1, shifted to frames 86 and 90.
                        if (frame == 86) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, -GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                            }
                        }
                        if (frame == 90) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, -GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                            }
                        }
                        // Eight directions whose angles shift with `step` from 0 to 5. For
                        // example, step 3 gives (-30, -60) and (-81, -39) among them. The block
                        // repeats for frames 120 to 125.
                        if (frame >= 100 && frame < 106) {
                            int step = frame - 100;
                            game.spawnEnemy(1, posX, posY, -step * 10, -60);
                            game.spawnEnemy(1, posX, posY, step * 10, 60);
                            game.spawnEnemy(1, posX, posY, -60, step * 10);
                            game.spawnEnemy(1, posX, posY, 60, -step * 10);
                            game.spawnEnemy(1, posX, posY, -60 - step * 7, -60 + step * 7);
                            game.spawnEnemy(1, posX, posY, -60 + step * 7, 60 + step * 7);
                            game.spawnEnemy(1, posX, posY, 60 - step * 7, -60 - step * 7);
                            game.spawnEnemy(1, posX, posY, 60 + step * 7, 60 - step * 7);
                        }
                        if (frame >= 120 && frame < 126) {
                            int step = frame - 120;
                            game.spawnEnemy(1, posX, posY, -step * 10, -60);
                            game.spawnEnemy(1, posX, posY, step * 10, 60);
                            game.spawnEnemy(1, posX, posY, -60, step * 10);
                            game.spawnEnemy(1, posX, posY, 60, -step * 10);
                            game.spawnEnemy(1, posX, posY, -60 - step * 7, -60 + step * 7);
                            game.spawnEnemy(1, posX, posY, -60 + step * 7, 60 + step * 7);
                            game.spawnEnemy(1, posX, posY, 60 - step * 7, -60 - step * 7);
                            game.spawnEnemy(1, posX, posY, 60 + step * 7, 60 - step * 7);
                        }
                    }
                    break;
                case 14:
                    // Runs on plane frames 160 to 195 in steps of 5. The second aim overwrites the
                    // shared velocity, which is why the first bullet is spawned between the two
                    // aims.
                    if (GameCanvas.getPlane(game).frame >= 160 && GameCanvas.getPlane(game).frame < 200 && GameCanvas.getPlane(game).frame % 5 == 0) {
                        GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 5));
                        game.spawnEnemy(-5, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                        GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 7));
                        game.spawnEnemy(2, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                    }
                    break;
                case 15:
                    // Three phases with multipliers ×4, ×5 and ×6. Plane frames 20 and 40 fall in
                    // none of them, so no bullets fire on those calls.
                    if (GameCanvas.getPlane(game).frame > 0 && GameCanvas.getPlane(game).frame < 60) {
                        if (GameCanvas.getPlane(game).frame > 0 && GameCanvas.getPlane(game).frame < 20) {
                            int tmp;
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(0, posX, posY, GameCanvas.getCosTable(game)[tmp] << 2, GameCanvas.getSinTable(game)[tmp] << 2);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[tmp] << 2, GameCanvas.getSinTable(game)[tmp] << 2);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(4, posX, posY, GameCanvas.getCosTable(game)[tmp] << 2, GameCanvas.getSinTable(game)[tmp] << 2);
                        }
                        if (GameCanvas.getPlane(game).frame > 20 && GameCanvas.getPlane(game).frame < 40) {
                            int tmp;
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[tmp] * 5, GameCanvas.getSinTable(game)[tmp] * 5);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(5, posX, posY, GameCanvas.getCosTable(game)[tmp] * 5, GameCanvas.getSinTable(game)[tmp] * 5);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(6, posX, posY, GameCanvas.getCosTable(game)[tmp] * 5, GameCanvas.getSinTable(game)[tmp] * 5);
                        }
                        if (GameCanvas.getPlane(game).frame > 40 && GameCanvas.getPlane(game).frame < 60) {
                            int tmp;
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(2, posX, posY, GameCanvas.getCosTable(game)[tmp] * 6, GameCanvas.getSinTable(game)[tmp] * 6);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[tmp] * 6, GameCanvas.getSinTable(game)[tmp] * 6);
                            tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                            game.spawnEnemy(6, posX, posY, GameCanvas.getCosTable(game)[tmp] * 6, GameCanvas.getSinTable(game)[tmp] * 6);
                        }
                    }
                    break;
                case 16:
                    // The window starts after plane frame 80, not at it. Rings fire at 86/90 and
                    // again at 116/120. Fans of five bullets at indices 20 to 28 fire at frames
                    // 92, 96, 100, 104 and 108.
                    if (GameCanvas.getPlane(game).frame > 80 && GameCanvas.getPlane(game).frame < 140) {
                        if (frame == 86) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, -GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                            }
                        }
                        if (frame == 90) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, -GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                            }
                        }
                        if (frame >= 90 && frame < 110 && frame % 4 == 0) {
                            for (int i = 4; i < 14; i += 2) {
                                game.spawnEnemy(-2, posX, posY, GameCanvas.getCosTable(game)[i + 16] * 6, GameCanvas.getSinTable(game)[i + 16] * 6);
                            }
                        }
                        if (frame == 116) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] * 3, -GameCanvas.getSinTable(game)[(i << 1) + 16] * 3);
                            }
                        }
                        if (frame == 120) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                                game.spawnEnemy(-5, posX, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 1, -GameCanvas.getSinTable(game)[(i << 1) + 16] << 1);
                            }
                        }
                    }
                    break;
                case 17:
                    // Every call fires one random bullet at ×4. Aimed shots and fans follow on
                    // multiples of 10, 20 and 30, as in action 10.
                    if (GameCanvas.getPlane(game).frame >= 160 && GameCanvas.getPlane(game).frame < 220) {
                        int tmp;
                        tmp = Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16;
                        game.spawnEnemy(1, posX, posY, GameCanvas.getCosTable(game)[tmp] << 2, GameCanvas.getSinTable(game)[tmp] << 2);
                        if (frame % 10 == 0) {
                            GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 4));
                            game.spawnEnemy(4, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                        }
                        if (frame % 20 == 0) {
                            GameCanvas.setVelocity(game, GameCanvas.aimVelocity(posX, posY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 6));
                            game.spawnEnemy(4, posX, posY, GameCanvas.getVelocity(game)[0], GameCanvas.getVelocity(game)[1]);
                        }
                        if (frame % 30 == 0) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(5, posX - 32, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                                game.spawnEnemy(5, posX + 32, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                            }
                        }
                    }
                    break;
                case 18:
                    if (GameCanvas.getPlane(game).frame > 240 && GameCanvas.getPlane(game).frame < 300) {
                        // Rings fire from 16 px either side of the centre at frames 265 and 295.
                        if (frame == 265 || frame == 295) {
                            for (int i = 0; i < 9; i++) {
                                game.spawnEnemy(-5, posX - 16, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                                game.spawnEnemy(-5, posX + 16, posY, -GameCanvas.getCosTable(game)[(i << 1) + 16] << 2, GameCanvas.getSinTable(game)[(i << 1) + 16] << 2);
                            }
                        }
                        // The plane frame picks the sweep half, while `tmp` comes from this
                        // object's `frame`. For example, frame 250 gives 5, which is index 26.
                        if (GameCanvas.getPlane(game).frame >= 242 && GameCanvas.getPlane(game).frame < 256 && frame % 2 == 0) {
                            int tmp;
                            tmp = (frame - 240) / 2;
                            game.spawnEnemy(-2, posX, posY, -GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 5, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 5);
                        } else if (GameCanvas.getPlane(game).frame >= 282 && GameCanvas.getPlane(game).frame < 296 && frame % 2 == 0) {
                            int tmp;
                            tmp = (frame - 280) / 2;
                            game.spawnEnemy(-2, posX, posY, GameCanvas.getCosTable(game)[(tmp << 1) + 16] * 5, GameCanvas.getSinTable(game)[(tmp << 1) + 16] * 5);
                        }
                    }
                    break;
                case 19:
                    if (GameCanvas.getPlane(game).frame > 320 && GameCanvas.getPlane(game).frame < 380) {
                        // Two offsets, so bursts fire during frames 320 to 325 and 350 to 355. The
                        // burst layout is the same as action 9.
                        final int[] array = new int[]{frame - 320, frame - 350};
                        for (int i = 0; i < 2; i++) {
                            if (array[i] < 6 && array[i] >= 0) {
                                if (i % 2 == 0) {
                                    game.spawnEnemy(3, posX, posY, array[i] * 10, -60);
                                    game.spawnEnemy(3, posX, posY, 60, array[i] * 10);
                                    game.spawnEnemy(3, posX, posY, -60, -array[i] * 10);
                                    game.spawnEnemy(3, posX, posY, 60 + array[i] * 7, -60 + array[i] * 7);
                                    game.spawnEnemy(3, posX, posY, 60 - array[i] * 7, 60 + array[i] * 7);
                                    game.spawnEnemy(3, posX, posY, -60 + array[i] * 7, -60 - array[i] * 7);
                                    game.spawnEnemy(3, posX, posY, -60 - array[i] * 7, 60 - array[i] * 7);
                                } else {
                                    game.spawnEnemy(3, posX, posY, -array[i] * 10, -60);
                                    game.spawnEnemy(3, posX, posY, -60, array[i] * 10);
                                    game.spawnEnemy(3, posX, posY, 60, -array[i] * 10);
                                    game.spawnEnemy(3, posX, posY, -60 - array[i] * 7, -60 + array[i] * 7);
                                    game.spawnEnemy(3, posX, posY, -60 + array[i] * 7, 60 + array[i] * 7);
                                    game.spawnEnemy(3, posX, posY, 60 - array[i] * 7, -60 - array[i] * 7);
                                    game.spawnEnemy(3, posX, posY, 60 + array[i] * 7, 60 - array[i] * 7);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Ignored while inactive or during the entry. There is no clamp, so health can go below zero,
     * and this class never calls `die` from here.
     */
    protected final void takeDamage(int amount) {
        if (active && engaged) {
            health -= amount;
        }
    }

    /**
     * Only the first call deactivates, scores and triggers the flash. Every call checks
     * `hitFlash`, so the stage clears only on a call made while it equals 47, and each such call
     * sets the clear and the timer again.
     */
    protected final void die() {
        if (!defeated) {
            active = false;
            GameCanvas.addScore(game, points);
            GameCanvas.triggerHitFlash(game, 48);
        }
        defeated = true;
        if (hitFlash == 47) {
            GameCanvas.setStageCleared(game, true);
            GameCanvas.setTimer(game, 100);
        }
    }
}
