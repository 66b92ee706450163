-- Schema of the NFL corpus: one table per nfl.table.* setting, and the views that the report
-- and the word overlap read, keyed by game_id with team and player names in place of their ids.

CREATE TABLE IF NOT EXISTS game (
  id INT PRIMARY KEY, year INT, season INT, time VARCHAR(20), attendance INT,
  pdf_path VARCHAR(255), teamA_id INT, teamB_id INT);
CREATE TABLE IF NOT EXISTS team (id INT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS player (id INT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS officials (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, referee VARCHAR(100), umpire VARCHAR(100),
  head_linesman VARCHAR(100), line_judge VARCHAR(100), field_judge VARCHAR(100),
  side_judge VARCHAR(100), back_judge VARCHAR(100));
CREATE TABLE IF NOT EXISTS passing (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  CMP INT, ATT INT, YDS INT, TD INT, INTER INT);
CREATE TABLE IF NOT EXISTS rushing (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  ATT INT, YDS INT, TD INT, LG INT);
CREATE TABLE IF NOT EXISTS receiving (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  REC INT, YDS INT, TD INT, LG INT);
CREATE TABLE IF NOT EXISTS fumbles (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  FUM INT, LOST INT, REC INT, YDS INT);
CREATE TABLE IF NOT EXISTS kicking (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  FG VARCHAR(20), LG INT, XP VARCHAR(20), PTS INT);
CREATE TABLE IF NOT EXISTS punting (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  NO INT, AVG FLOAT, I20 INT, LG INT);
CREATE TABLE IF NOT EXISTS kickoff_returns (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  NO INT, AVG FLOAT, TD INT, LG INT);
CREATE TABLE IF NOT EXISTS punt_returns (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  NO INT, AVG FLOAT, TD INT, LG INT);
CREATE TABLE IF NOT EXISTS defense (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  TKL INT, AST INT, SCK FLOAT, INTER INT, FF INT);
CREATE TABLE IF NOT EXISTS interceptions (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, player_id INT,
  NO INT, YDS INT, TD INT, LG INT);
CREATE TABLE IF NOT EXISTS scoring_plays (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, quarter INT, time VARCHAR(20),
  description VARCHAR(255), extra_point VARCHAR(100), drive_info VARCHAR(100),
  visitor INT, home INT);
CREATE TABLE IF NOT EXISTS team_stats (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, first_downs INT, by_rushing INT,
  by_passing INT, by_penalty INT, third_down_efficiency VARCHAR(20),
  fourth_down_efficiency VARCHAR(20), total_net_yards INT, total_offensive_plays INT,
  avg_gain_per_offensive_play FLOAT, net_yards_rushing INT, avg_gain_per_rushing_play FLOAT,
  net_yards_passing INT, times_thrown_yards_lost VARCHAR(20), gross_yards_passing INT,
  pass_attempts_completed_intercepted VARCHAR(20), avg_gain_per_pass_play FLOAT,
  kickoffs_number_in_end_zone_touchbacks VARCHAR(20), punts_number INT, punts_average FLOAT,
  punts_blocked INT, fg_blocked INT, pat_blocked INT, net_punting_average FLOAT,
  total_return_yds INT, penalties_no INT, penalties_yds INT, fumbles_no INT, fumbles_lost INT,
  touchdowns INT, extra_points_made_att VARCHAR(20), field_goals_made_att VARCHAR(20),
  red_zone_efficiency VARCHAR(20), goal_to_go_efficiency VARCHAR(20), safeties INT,
  time_of_possession VARCHAR(20));
CREATE TABLE IF NOT EXISTS drive_chart (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, team_id INT, time_recorded VARCHAR(20),
  time_possessed VARCHAR(20), how_possessed VARCHAR(50), drive_began VARCHAR(50),
  number_play INT, yds_gain INT, net_yds INT, first_down INT, how_lost VARCHAR(50));
CREATE TABLE IF NOT EXISTS play_by_play (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, cur_id INT, info VARCHAR(255), text TEXT);
CREATE TABLE IF NOT EXISTS text (
  id INT AUTO_INCREMENT PRIMARY KEY, game_id INT, text_type VARCHAR(1), sentence_type VARCHAR(2),
  content TEXT);

CREATE OR REPLACE VIEW defense_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.TKL, s.AST, s.SCK, s.INTER, s.FF
  FROM defense s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW fumbles_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.FUM, s.LOST, s.REC, s.YDS
  FROM fumbles s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW interceptions_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.NO, s.YDS, s.TD, s.LG
  FROM interceptions s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW kicking_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.FG, s.LG, s.XP, s.PTS
  FROM kicking s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW kickoff_returns_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.NO, s.AVG, s.TD, s.LG
  FROM kickoff_returns s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW passing_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.CMP, s.ATT, s.YDS, s.TD, s.INTER
  FROM passing s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW punting_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.NO, s.AVG, s.I20, s.LG
  FROM punting s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW punt_returns_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.NO, s.AVG, s.TD, s.LG
  FROM punt_returns s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW receiving_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.REC, s.YDS, s.TD, s.LG
  FROM receiving s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW rushing_view AS
  SELECT s.game_id, t.name AS team, p.name AS player, s.ATT, s.YDS, s.TD, s.LG
  FROM rushing s LEFT JOIN team t ON t.id = s.team_id LEFT JOIN player p ON p.id = s.player_id;
CREATE OR REPLACE VIEW scoring_plays_view AS
  SELECT s.game_id, t.name AS team, s.quarter, s.time, s.description, s.extra_point,
         s.drive_info, s.visitor, s.home
  FROM scoring_plays s LEFT JOIN team t ON t.id = s.team_id;
CREATE OR REPLACE VIEW drive_chart_view AS
  SELECT s.game_id, t.name AS team, s.time_recorded, s.time_possessed, s.how_possessed,
         s.drive_began, s.number_play, s.yds_gain, s.net_yds, s.first_down, s.how_lost
  FROM drive_chart s LEFT JOIN team t ON t.id = s.team_id;
CREATE OR REPLACE VIEW team_stats_view AS
  SELECT s.game_id, t.name AS team, s.first_downs, s.by_rushing, s.by_passing, s.by_penalty,
         s.third_down_efficiency, s.fourth_down_efficiency, s.total_net_yards,
         s.total_offensive_plays, s.avg_gain_per_offensive_play, s.net_yards_rushing,
         s.avg_gain_per_rushing_play, s.net_yards_passing, s.times_thrown_yards_lost,
         s.gross_yards_passing, s.pass_attempts_completed_intercepted, s.avg_gain_per_pass_play,
         s.kickoffs_number_in_end_zone_touchbacks, s.punts_number, s.punts_average,
         s.punts_blocked, s.fg_blocked, s.pat_blocked, s.net_punting_average, s.total_return_yds,
         s.penalties_no, s.penalties_yds, s.fumbles_no, s.fumbles_lost, s.touchdowns,
         s.extra_points_made_att, s.field_goals_made_att, s.red_zone_efficiency,
         s.goal_to_go_efficiency, s.safeties, s.time_of_possession
  FROM team_stats s LEFT JOIN team t ON t.id = s.team_id;
