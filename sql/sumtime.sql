-- Schema of the Sumtime weather corpus: one table per sumtime.table.* setting.

CREATE TABLE IF NOT EXISTS sumtime_forecast (
  id INT PRIMARY KEY, filename VARCHAR(255), author VARCHAR(100), forecast_time TIMESTAMP NULL);
CREATE TABLE IF NOT EXISTS sumtime_field_type (id INT PRIMARY KEY, name VARCHAR(100), text VARCHAR(100));
CREATE TABLE IF NOT EXISTS sumtime_text (
  id INT AUTO_INCREMENT PRIMARY KEY, forecast_id INT, ftype_id INT, section VARCHAR(50),
  line_nbr INT, text TEXT);
CREATE TABLE IF NOT EXISTS sumtime_model (id INT AUTO_INCREMENT PRIMARY KEY, forecast_id INT);
CREATE TABLE IF NOT EXISTS sumtime_mmo_data (
  id INT PRIMARY KEY, time_text VARCHAR(20), Clow FLOAT, Cmed FLOAT, Chig FLOAT, Ctype INT,
  Camnt FLOAT, `Mod` VARCHAR(20), Temp FLOAT, DewTemp FLOAT, WDir INT, Wind INT, T850 FLOAT,
  Flux FLOAT, BkgDew FLOAT, Precip FLOAT, Snow FLOAT, Rtemp FLOAT, RWind FLOAT, Thunder FLOAT,
  Lapse FLOAT, Th1000850 FLOAT, Urbandt FLOAT);
CREATE TABLE IF NOT EXISTS sumtime_wave_data (
  id INT PRIMARY KEY, time_text VARCHAR(20), windDir VARCHAR(10), windspeed INT, gust10m INT,
  gust50m INT, sigwave FLOAT, waveperiod FLOAT, swelldir VARCHAR(10), swellheight FLOAT,
  swellperiod INT);
CREATE TABLE IF NOT EXISTS sumtime_alignment (
  id INT AUTO_INCREMENT PRIMARY KEY, forecast_id INT, sentence_id INT, model_type VARCHAR(20),
  entry_id INT);
